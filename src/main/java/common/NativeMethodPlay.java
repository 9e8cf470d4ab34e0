/*
 * Keeps one VideoPlayDialog per videoId in a static map. setVideo creates each dialog lazily, and
 * the other methods then show, hide, remove or query it by the same id. Every dialog is built on
 * JSBridge.mMainActivity. The map has no locking, and NativeModule posts every call to the UI
 * thread.
 */
package common;

import com.elnora.cnchess.JSBridge;
import com.elnora.cnchess.VideoPlayDialog;

import java.util.HashMap;

public class NativeMethodPlay {
    /**
     * Null until the first setVideo call, and the other methods treat a null map as holding no
     * dialogs.
     */
    private static HashMap<String, VideoPlayDialog> videoMap;

    /**
     * 设置视频相关数据,有videoId的时候走这个逻辑
     * @param url
     * @param rateWidth
     * @param rateHeight
     * @param rateLeft
     * @param rateTop
     * @param videoId
     */
    public static void setVideo(String url, double rateWidth, double rateHeight, double rateLeft, double rateTop, String videoId) {
        // Both branches create a dialog only for an unseen videoId, so repeated calls with the
        // same id reuse, reposition and reshow the existing dialog.
        if (videoMap == null) {
            videoMap = new HashMap<String, VideoPlayDialog>();
            VideoPlayDialog videoPlayDialog = new VideoPlayDialog(JSBridge.mMainActivity);
            videoMap.put(videoId, videoPlayDialog);
        } else if (!videoMap.containsKey(videoId)) {
            VideoPlayDialog videoPlayDialog = new VideoPlayDialog(JSBridge.mMainActivity);
            videoMap.put(videoId, videoPlayDialog);
        }
        VideoPlayDialog videoPlayDialog = videoMap.get(videoId);
        videoPlayDialog.setDialogPos(rateWidth, rateHeight, rateLeft, rateTop);
        videoPlayDialog.setVideoUrl(url);
        videoPlayDialog.show();
    }

    /**
     * 视频弹窗的展示,显示,和移除
     * @param toogle
     * @param videoId
     */
    public static void setDialogToogle(String toogle, String videoId) {
        if (videoMap != null && videoMap.containsKey(videoId)) {
            VideoPlayDialog videoPlayDialog = videoMap.get(videoId);
            // Unknown toggle values are ignored. "remove" dismisses the dialog before dropping its
            // entry, so it is not left on screen once the map forgets it.
            if ("show".equals(toogle)) {
                videoPlayDialog.show();
            }else if("hide".equals(toogle)){
                videoPlayDialog.dismiss();
            }else if("remove".equals(toogle)){
                videoPlayDialog.dismiss();
                videoMap.remove(videoId);
            }
        }
    }

    public static String getVideoTime(String videoId){
        if (videoMap != null && videoMap.containsKey(videoId)) {
            VideoPlayDialog videoPlayDialog = videoMap.get(videoId);
            return videoPlayDialog.getCurrentTime();
        }
        // Returns an empty string when the map or the id is absent.
        return "";
    }
}
