package com.elnora.cnchess.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;

import common.NativeModule_File;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtils {

    /**
     * The account type sent to JS with a login: the platform's name as JS passes it to
     * channelLogin ("QQ", "WEIXIN", "SINA"), "" for any other platform.
     */
    public static String getAccountType(SHARE_MEDIA shareMedia) {
        switch (shareMedia) {
            case QQ:
                return "QQ";
            case WEIXIN:
                return "WEIXIN";
            case SINA:
                return "SINA";
            default:
                return "";
        }
    }

    /**
     * Whether the client app of QQ, WeChat or Weibo is installed; false for other platforms.
     */
    public static boolean isInstall(Activity activity, SHARE_MEDIA shareMedia) {
        String packageName;
        switch (shareMedia) {
            case QQ:
                packageName = "com.tencent.mobileqq";
                break;
            case WEIXIN:
                packageName = "com.tencent.mm";
                break;
            case SINA:
                packageName = "com.sina.weibo";
                break;
            default:
                return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The file path behind a uri: documents of the external storage, downloads and media
     * providers, other content uris through their data column, file uris as they are. null when
     * the uri names no local file.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // e.g. "primary:Download/a.txt"
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // e.g. "raw:/storage/emulated/0/Download/a.txt", "msf:12" or "12"
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                if (docId.startsWith("msf:")) {
                    return getDataColumn(context, MediaStore.Files.getContentUri("external"),
                            MediaStore.MediaColumns._ID + "=?", new String[]{docId.substring(4)});
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // e.g. "image:12": the id of the media row, the same in the files table
                String[] split = docId.split(":");
                return getDataColumn(context, MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * The file path of a content uri from its data column (how systems up to 4.4 resolve it).
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * The file's text, read as UTF-8; "" when it can't be read.
     */
    public static String getString(String path) {
        try {
            return new String(NativeModule_File.getBytes(new FileInputStream(path)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the text as UTF-8 to fileName in the public Download folder and tells the media
     * scanner, so the file chooser of readFile lists it. An existing file of that name is
     * replaced.
     */
    public static void savaBook(Activity activity, String fileName, String content) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            out.flush();
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
