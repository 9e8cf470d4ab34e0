/*
 * Opens an image selector and sends the chosen image back to the script side. The two show methods
 * set the static PhotoType and open the selector with request code 10006. showPhotoPickerCallJs is
 * expected to be called with the selector result; it reads PhotoType to decide whether to return a
 * Base64 data URI ("showPhotoPicker") or to copy the file into the cache folder and return its
 * path and name as JSON ("showPhotoPickerAndMoveToCache").
 */
package common;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.Gson;
import com.elnora.cnchess.JSBridge;
import com.elnora.cnchess.widget.imageSelect.ImageSelectUtil;
import com.evvino.yizhan.common.util.FileUtils;
import com.zhihu.matisse.Matisse;

import java.util.List;

import layaair.game.browser.ExportJavaFunction;

public class NativeModule_Photo {
    /**
     * This must be set before the selector result arrives. If it is null when a path is processed,
     * the switch throws.
     */
    public static NativePhotoType PhotoType;
    public static void showPhotoPicker() {
        //显示选择器
        PhotoType = NativePhotoType.showPhotoPicker;
        // Both pickers allow one image, shown by the argument 1, and use request code 10006.
        ImageSelectUtil.invokeSelector(JSBridge.mMainActivity, 1, 10006);
    }

    public static void showPhotoSaveCache() {
        //显示放入缓存
        PhotoType = NativePhotoType.saveCache;
        ImageSelectUtil.invokeSelector(JSBridge.mMainActivity, 1, 10006);
    }

    public static void showPhotoPickerCallJs(int requestCode, int resultCode, Intent data) {
        List<String> urlList = Matisse.obtainPathResult(data);
        // Only the first selected image is handled
        for (String url : urlList) {
            switch (PhotoType) {
                case showPhotoPicker:
                    String imgType = FileUtils.getFileExtension(url);
                    String base64 = NativeModule_File.imageToBase64(url);
                    // The MIME subtype comes from the file extension; for "a.jpg" the result
                    // starts with "data:image/jpg;base64,". If reading fails, the text "null" is
                    // sent as the payload.
                    ExportJavaFunction.CallBackToJS(NativeModule.class, "showPhotoPicker", "data:image/" + imgType + ";base64," + base64);
                    return;
                case saveCache:
                    String fileName = FileUtils.getFileName(url);
                    // When external storage is not mounted, nothing is copied and no callback is
                    // sent.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // The cached copy keeps the original file name, so a file picked earlier
                        // with the same name is written over.
                        FileUtils.copyFile(url, NativeModule_File.getCachePath() + fileName);
                        Gson gson = new Gson();
                        CallJsPhotoData jsPhotoData = new CallJsPhotoData(url,fileName);
                        ExportJavaFunction.CallBackToJS(NativeModule.class, "showPhotoPickerAndMoveToCache",gson.toJson(jsPhotoData));
                    }
                    return;
            }
        }
    }
}
