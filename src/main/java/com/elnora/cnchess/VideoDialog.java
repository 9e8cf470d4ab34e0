/*
 * A floating, non-focusable dialog window that hosts up to four SurfaceViews supplied by the
 * caller, one in a main container and three in slots inside a student row, each shown or hidden by
 * its mute flag. Callers set size and position ratios with setDialogSize and the views with the
 * setVideo methods, then call show. show sizes the window and the inner rows from the screen,
 * positions the window, and then refreshView attaches the views. The visibility setters can toggle
 * a slot afterwards, and resetData drops the view references before the next set-and-show cycle.
 */
package com.elnora.cnchess;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvino.yizhan.common.util.DisplayUtil;

public class VideoDialog extends AlertDialog {
    private FrameLayout id_video_container, id_video_first, id_video_second, id_video_third;
    private LinearLayout id_student;
    private SurfaceView containerVideo, firstVideo, secondVideo, thirdVideo;
    /**
     * A true flag means the slot is set INVISIBLE; only visibility follows it here, and the
     * visibility setters keep it in step.
     */
    private boolean isContainerMute, isFirstMute, isSecondMute, isThirdMute;

    /**
     * Window width and height as fractions of the landscape screen, plus the window's top-left
     * offset as fractions; the offsets default to 0.
     */
    private double rateWidth = 0.3D, rateHeight = 0.3D, videoXRate, videoYRate;

    public VideoDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Call this before show for it to take effect, since show reads these fields each time it
     * runs.
     */
    public void setDialogSize(double rateWidth, double rateHeight, double videoXRate, double videoYRate) {
        this.rateWidth = rateWidth;
        this.rateHeight = rateHeight;

        this.videoXRate = videoXRate;
        this.videoYRate = videoYRate;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_dialog);
        // Neither Back nor a touch outside closes the dialog, so only code can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView();
        addEvent();
    }

    public void initView() {
        id_video_container = findViewById(R.id.id_video_container);
        id_student = findViewById(R.id.id_student);
        id_video_first = findViewById(R.id.id_video_first);
        id_video_second = findViewById(R.id.id_video_second);
        id_video_third = findViewById(R.id.id_video_third);
    }

    public void addEvent() {

    }

    /**
     * Only stores the view and its flag; nothing is attached until refreshView runs.
     */
    public void setVideoView(SurfaceView surfaceView, boolean isMute) {
        this.containerVideo = surfaceView;
        this.isContainerMute = isMute;
    }

    public void setVideoFirst(SurfaceView surfaceView, boolean isMute) {
        this.firstVideo = surfaceView;
        this.isFirstMute = isMute;
    }

    public void setVideoSecond(SurfaceView surfaceView, boolean isMute) {
        this.secondVideo = surfaceView;
        this.isSecondMute = isMute;
    }

    public void setVideoThird(SurfaceView surfaceView, boolean isMute) {
        this.thirdVideo = surfaceView;
        this.isThirdMute = isMute;
    }

    public void refreshView() {
        // Each container is emptied first, so a view kept from an earlier call can be added again,
        // and any slot whose reference is now null ends up empty.
        id_video_container.removeAllViews();
        id_video_first.removeAllViews();
        id_video_second.removeAllViews();
        id_video_third.removeAllViews();

        // The containers are looked up in onCreate, so refreshView only works once the dialog has
        // been shown.
        if (containerVideo != null) {
            id_video_container.addView(containerVideo);
            setVideoViewVisiable(!isContainerMute);
        }
        if (firstVideo != null) {
            id_video_first.addView(firstVideo);
            setVideoFirstVisiable(!isFirstMute);
        }
        if (secondVideo != null) {
            id_video_second.addView(secondVideo);
            setVideoSecondVisiable(!isSecondMute);
        }
        if (thirdVideo != null) {
            id_video_third.addView(thirdVideo);
            setVideoThirdVisiable(!isThirdMute);
        }
    }

    public void setVideoViewVisiable(boolean isVisible) {
        // The flag is updated so a later refreshView keeps this state. INVISIBLE rather than GONE
        // keeps the slot's space in the layout, so the other slots do not shift.
        isContainerMute = !isVisible;
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        int count = id_video_container.getChildCount();
        if (count > 0) {
            // Only the first child is changed; refreshView adds at most one view to each
            // container.
            View childView = id_video_container.getChildAt(0);
            if (childView != null) {
                childView.setVisibility(visibility);
            }
        }
        id_video_container.setVisibility(visibility);
    }

    public void setVideoFirstVisiable(boolean isVisible) {
        isFirstMute = !isVisible;
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        int count = id_video_first.getChildCount();
        if (count > 0) {
            View childView = id_video_first.getChildAt(0);
            if (childView != null) {
                childView.setVisibility(visibility);
            }
        }
        id_video_first.setVisibility(visibility);
    }

    public void setVideoSecondVisiable(boolean isVisible) {
        isSecondMute = !isVisible;
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        int count = id_video_second.getChildCount();
        if (count > 0) {
            View childView = id_video_second.getChildAt(0);
            if (childView != null) {
                childView.setVisibility(visibility);
            }
        }
        id_video_second.setVisibility(visibility);
    }

    public void setVideoThirdVisiable(boolean isVisible) {
        isThirdMute = !isVisible;
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        int count = id_video_third.getChildCount();
        if (count > 0) {
            View childView = id_video_third.getChildAt(0);
            if (childView != null) {
                childView.setVisibility(visibility);
            }
        }
        id_video_third.setVisibility(visibility);
    }

    @Override
    public void show() {
        // The first call to super.show runs onCreate, so the views used below exist only after
        // this line.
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

        // The sizes below are design values for a window 360 units high, scaled by rate. Example:
        // a 1920x1080 screen with ratios of 0.3 gives a 576x324 window, a rate of 0.9 and a top
        // bar of 37. The container is then 165 high with a margin of 5, and the student row is 109
        // high.
        float rate = height / 360F;
        int topBarHeight = (int) (42 * rate);

        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) id_video_container.getLayoutParams();
        LinearLayout.LayoutParams studentParams = (LinearLayout.LayoutParams) id_student.getLayoutParams();

        containerParams.height = (int) (184 * rate);
        containerParams.topMargin = (int) (6 * rate);
        studentParams.height = (int) (122 * rate);
        studentParams.topMargin = containerParams.topMargin;

        id_video_container.requestLayout();
        id_student.requestLayout();

        // The window is shortened by the top bar and moved down by the same amount, so its bottom
        // edge stays in place; in the example, 324 becomes 287.
        height = height - topBarHeight;

        int x = (int) (screenWidth * videoXRate);
        int y = (int) (screenHeight * videoYRate) + topBarHeight;

        Window window = getWindow();
        // As a non-focusable window, the dialog leaves key input with the window behind it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Top-left gravity makes params.x and params.y offsets from the screen's top-left corner.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = x;
        params.y = y;
        window.setAttributes(params);
        window.setLayout(width, height);

        // The views are attached only after the window and the rows have their sizes.
        refreshView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void resetData() {
        // Only the references are cleared. Views already attached stay in their containers until
        // the next refreshView empties them, and the mute flags keep their values.
        this.containerVideo = null;
        this.firstVideo = null;
        this.secondVideo = null;
        this.thirdVideo = null;
    }

}
