package com.elnora.cnchess;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.evvino.yizhan.common.util.DisplayUtil;

/**
 * A floating window playing one video url in a VideoView with MyMediaController. Its size and
 * position are fractions of the screen taken in landscape.
 */
public class VideoPlayDialog extends AlertDialog {
    private VideoView id_video_view;
    private MyMediaController controller;

    private double rateWidth = 0.3D, rateHeight = 0.3D, rateLeft, rateTop;

    private String url = "";
    // The url the VideoView was last given, so a repeated show() keeps playing instead of reloading.
    private String playingUrl = "";

    public VideoPlayDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * All four values are fractions of the landscape screen width or height and take effect on the
     * next show().
     */
    public void setDialogPos(double rateWidth, double rateHeight, double rateLeft, double rateTop) {
        this.rateWidth = rateWidth;
        this.rateHeight = rateHeight;

        this.rateLeft = rateLeft;
        this.rateTop = rateTop;
    }

    /**
     * Takes effect on the next show().
     */
    public void setVideoUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_play_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        id_video_view = (VideoView) findViewById(R.id.id_video_view);
        controller = new MyMediaController(getContext());
        controller.setAnchorView(id_video_view);
        id_video_view.setMediaController(controller);
    }

    @Override
    public void show() {
        // super.show() comes first because on the first call it runs onCreate, which binds the
        // VideoView used below.
        super.show();

        int screenWidth = DisplayUtil.getScreenWidth();
        int screenHeight = DisplayUtil.getScreenHeight();

        // 按横屏计算, 保证宽度不小于高度
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        int width = (int) (screenWidth * rateWidth);
        int height = (int) (screenHeight * rateHeight);
        int x = (int) (screenWidth * rateLeft);
        int y = (int) (screenHeight * rateTop);

        Window window = getWindow();
        // Not focusable, so key input and touches outside the window go to the game behind it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = x;
        params.y = y;
        window.setAttributes(params);
        window.setLayout(width, height);

        if (!url.equals(playingUrl)) {
            id_video_view.setVideoURI(Uri.parse(url));
            playingUrl = url;
        }
        // Before the video is prepared this only marks it to start once it is.
        id_video_view.start();
    }

    /**
     * The playback position in whole seconds, as text. 8750 ms gives "8".
     */
    public String getCurrentTime() {
        return id_video_view.getCurrentPosition() / 1000 + "";
    }
}
