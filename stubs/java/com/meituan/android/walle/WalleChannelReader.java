// Small working replacement for Walle's channel reader: reads the channel from the installed APK's
// APK Signing Block (null when the APK has no channel or can't be read).
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class WalleChannelReader {
    // Id of the id-value pair that carries the channel JSON, e.g. {"channel":"huawei"}.
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            byte[] value = readChannelValue(apk);
            if (value == null) {
                return null;
            }
            return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static byte[] readChannelValue(RandomAccessFile apk) throws IOException {
        long centralDirOffset = findCentralDirOffset(apk);
        // The signing block ends right before the central directory with: size (8 bytes), magic (16 bytes).
        if (centralDirOffset < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!Arrays.equals(magic, SIG_BLOCK_MAGIC)) {
            return null;
        }
        // The size counts everything after the leading size field: the pairs, the trailing size and the magic.
        long blockSize = footer.getLong(0);
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE - 8) {
            return null;
        }
        ByteBuffer block = read(apk, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            return null;
        }
        // Pairs: length (8 bytes, counting the id and the value), id (4 bytes), value.
        block.position(8);
        block.limit(block.capacity() - 24);
        while (block.remaining() >= 12) {
            long length = block.getLong();
            if (length < 4 || length > block.remaining()) {
                return null;
            }
            int id = block.getInt();
            int valueLength = (int) (length - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                block.get(value);
                return value;
            }
            block.position(block.position() + valueLength);
        }
        return null;
    }

    /** Offset of the central directory, from the zip's end-of-central-directory record; -1 when there is none. */
    private static long findCentralDirOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        // The record sits at the end of the file, followed only by its comment (up to 65535 bytes).
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = read(apk, fileSize - tailSize, tailSize);
        for (int commentSize = 0; commentSize <= tailSize - EOCD_MIN_SIZE; commentSize++) {
            int eocd = tailSize - EOCD_MIN_SIZE - commentSize;
            if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xffff) == commentSize) {
                return tail.getInt(eocd + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
