package com.evvino.yizhan.common.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evvino.yizhan.common.util.DisplayUtil;

/**
 * Status bar colouring. darkIcons asks for dark status bar icons (API 23+; older systems keep
 * light icons).
 */
public class StatusBarUtil {
    private static final String TAG_STATUS_BAR_VIEW = "StatusBarUtil.statusBarView";

    /**
     * Colours the window's own status bar.
     */
    public static void setColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setDarkIcons(window, darkIcons);
    }

    /**
     * For swipe-back screens: the window's status bar is made transparent and the colour is drawn
     * by a view at the top of the content, so it slides away with the screen. The layout is moved
     * down below that view.
     */
    public static void setColorForSwipeBack(Activity activity, int color, boolean darkIcons) {
        ViewGroup content = transparentStatusBar(activity, darkIcons);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(false);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            params.topMargin = DisplayUtil.getStatusBarHeight();
            root.setLayoutParams(params);
        }
        addStatusBarView(content, color);
    }

    /**
     * Like setColorForSwipeBack, for layouts that fit system windows: the layout's root pads
     * itself below the status bar.
     */
    public static void setColorForSwipeBackFitsSystemWindows(Activity activity, int color, boolean darkIcons) {
        ViewGroup content = transparentStatusBar(activity, darkIcons);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(true);
        }
        addStatusBarView(content, color);
    }

    /**
     * Lets the content draw under a transparent status bar; returns the content frame.
     */
    private static ViewGroup transparentStatusBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setDarkIcons(window, darkIcons);
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Adds the coloured status-bar-high view to the top of the content, or recolours the one
     * already there.
     */
    private static void addStatusBarView(ViewGroup content, int color) {
        View statusBarView = content.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            statusBarView = new View(content.getContext());
            statusBarView.setTag(TAG_STATUS_BAR_VIEW);
            content.addView(statusBarView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(), Gravity.TOP));
        }
        statusBarView.setBackgroundColor(color);
    }

    private static void setDarkIcons(Window window, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
