/*
 * Moves images between files, memory and the network for the script bridge. imageToBase64 turns a
 * local file into Base64 text. The two gallery savers write into DCIM/Camera, report "OK", "Empty"
 * or "Error" to JS through ExportJavaFunction.CallBackToJS, and send a media-scan broadcast so the
 * picture shows in the gallery. savePhotoBase64 uses a data URI stored in
 * AppConstance.photoBase64, and savePhotoToGallery downloads an image on a worker thread using
 * getBytes. Cached copies go under the directory from getCachePath, which is also used by
 * NativeModule_Photo. Both gallery savers need WRITE_EXTERNAL_STORAGE; without it they only
 * request the permission with code 10004 and send no callback.
 */
package common;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elnora.cnchess.JSBridge;
import com.elnora.cnchess.utils.AppConstance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import layaair.game.Market.GameEngine;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.conch.LayaConch5;

import pub.devrel.easypermissions.EasyPermissions;

public class NativeModule_File {
    //文件内容转Base64
    public static String imageToBase64(String filePath) {
        // Returns null for a null or empty path, and also when opening or reading the file fails.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String result = null;
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(filePath);
            // The buffer is sized from available() and filled with one read call.
            data = new byte[in.available()];
            in.read(data);
            // NO_WRAP keeps the output on one line, so it can be placed straight into a data URI.
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    //保存Base64图片
    public static void savePhotoBase64() {
        boolean permissions = EasyPermissions.hasPermissions(JSBridge.mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissions) {
            if(TextUtils.isEmpty(AppConstance.photoBase64)) {
                ExportJavaFunction.CallBackToJS(NativeModule.class, "savePhotoBase64", "Empty");
                return;
            }
            FileOutputStream fileOutputStream = null;
            try {
                // Expects a data URI such as "data:image/png;base64,abc". Splitting at the commas
                // gives the header and "abc", and only index 1 is decoded.
                if(AppConstance.photoBase64.split(",").length < 2) {
                    ExportJavaFunction.CallBackToJS(NativeModule.class, "savePhotoBase64", "Error");
                    return;
                }
                byte[] bitmapArray = Base64.decode(AppConstance.photoBase64.split(",")[1], Base64.DEFAULT);
                for (int i = 0; i < bitmapArray.length; i++) {
                    if (bitmapArray[i] < 0) {
                        bitmapArray[i] += 256;
                    }
                }
                //生成图片文件
                String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator+"Camera"+File.separator;
                // The file name is the current time in milliseconds. Because the bytes are written
                // as they were decoded, the ".png" suffix does not depend on the header's image
                // type.
                File file = new File(filePath, System.currentTimeMillis() + ".png");
                file.getParentFile().mkdirs();
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bitmapArray);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The stored data is cleared only after a successful write, so after a failure the
                // same data can be saved again.
                AppConstance.photoBase64 = "";

                ExportJavaFunction.CallBackToJS(NativeModule.class, "savePhotoBase64", "OK");
                //刷新相册
                JSBridge.mMainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } catch (Exception e) {
                ExportJavaFunction.CallBackToJS(NativeModule.class, "savePhotoBase64", "Error");
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            EasyPermissions.requestPermissions(JSBridge.mMainActivity, "保存图片所需的权限",
                    10004, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
    //保存bitmap
    public static void saveBitmapTofile(Bitmap bitmap, String memberUid) {
        String filePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The target path is the cache directory plus memberUid, with no separator added
            // between them.
            filePath = getCachePath();
            File f = new File(filePath + memberUid);
            // An existing file for this uid is never overwritten, so a newer bitmap for the same
            // uid is not saved.
            if (!f.exists()) {
                //文件不存在则创建
                try {
                    if (!f.exists()) {
                        f.getParentFile().mkdirs();
                        f.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(f);
                    try {
                        // The bitmap is saved as JPEG at quality 100 whatever the file name.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                    Log.d("jsruntime", "保存成功,位置:"+f.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //保存网络图片 from cer
    public static void savePhotoToGallery(final String imgUrl) {
        boolean permissions = EasyPermissions.hasPermissions(JSBridge.mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissions) {
            if (TextUtils.isEmpty(imgUrl)) {
                ExportJavaFunction.CallBackToJS(NativeModule.class, "savePhotoToGallery", "Empty");
                return;
            }
            // The download runs on a new thread because network calls are not allowed on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //生成jpeg图片
                    String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator+"Camera"+File.separator;
                    File file = new File(filePath, System.currentTimeMillis() + ".jpg");
                    try {
                        URL url = new URL(imgUrl);
                        HttpURLConnection connect = (HttpURLConnection) url.openConnection();
                        connect.setRequestMethod("GET");
                        // Only the connect timeout is set, at 6000 ms; reading the body uses the
                        // default timeout.
                        connect.setConnectTimeout(6 * 1000);
                        int code = connect.getResponseCode();
                        // Any status other than 200 reports "Error" from the worker thread. By
                        // contrast, the catch block below posts its "Error" to the UI thread.
                        if (code != HttpURLConnection.HTTP_OK) {
                            ExportJavaFunction.CallBackToJS(NativeModule.class, "savePhotoToGallery", "Error");
                            return;
                        }
                        byte[] bytes = getBytes(connect.getInputStream());
                        file.getParentFile().mkdirs();
                        FileOutputStream outStream = new FileOutputStream(file);
                        try {
                            outStream.write(bytes);
                        } finally {
                            outStream.close();
                        }
                        // "OK" is reported once the file is closed, and the scan broadcast is sent
                        // after that.
                        ExportJavaFunction.CallBackToJS(NativeModule.class, "savePhotoToGallery", "OK");
                        JSBridge.mMainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    } catch (Exception e) {
                        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ExportJavaFunction.CallBackToJS(NativeModule.class, "savePhotoToGallery", "Error");
                            }
                        });
                    }
                }
            }).start();
        } else {
            EasyPermissions.requestPermissions(JSBridge.mMainActivity, "保存图片所需的权限",
                    10004, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks and returns the bytes. The input
     * stream is closed in every case, even when a read throws.
     */
    public static byte[] getBytes(InputStream is) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            while ((len = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
        } finally {
            is.close();
        }
        return outStream.toByteArray();
    }

    public static String getCachePath() {
        // Assumes the running engine object is a LayaConch5; any other type makes this cast throw.
        LayaConch5 layaGame = (LayaConch5) GameEngine.getInstance().mLayaGameEngine;

        String gamePath = layaGame.getSoPath();
        String jarFilePath = layaGame.getJarFile();
        // 应用缓存目录
        String appPath = layaGame.getAppCacheDir();
        Log.e("JSBridge", "game_plugin_init soPath=" + gamePath + " jarfile=" + jarFilePath + " appcache=" + appPath);

        // The fixed subfolder is appended directly to the app cache directory.
        return appPath + "LayaCache/appCache/";
    }
}
