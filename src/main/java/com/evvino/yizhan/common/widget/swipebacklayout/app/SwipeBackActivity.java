/*
 * Base activity that, when swipeBackEnable() returns true, creates a SwipeBackActivityHelper in
 * onCreate and completes its setup in onPostCreate. View lookup, access to the SwipeBackLayout and
 * the swipe-to-finish call are then routed through that helper.
 */
package com.evvino.yizhan.common.widget.swipebacklayout.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evvino.yizhan.common.widget.swipebacklayout.SwipeBackLayout;
import com.evvino.yizhan.common.widget.swipebacklayout.Utils;

/**
 * 设置SwipeBackLayout方法
 * 1., public boolean swipeBackEnable() return true
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {
    /**
     * Set only when swipeBackEnable() was true during onCreate, and stays null otherwise.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (swipeBackEnable()) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Expects swipeBackEnable() to return the same value it returned in onCreate, because
        // mHelper is created only there.
        if (swipeBackEnable()) {
            mHelper.onPostCreate();
        }
    }

    @Override
    public View findViewById(int id) {
        // Views not found in the activity's own hierarchy fall back to the helper's lookup, but
        // only once a helper exists.
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void scrollToFinishActivity() {
        // The conversion runs before the layout's own scrollToFinishActivity, so it is in effect
        // before the scroll starts.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * 是否开启滑动关闭窗口
     * 默认开启
     *
     * @return true 开启，false 关闭
     */
    public boolean swipeBackEnable() {
        return true;
    }
}
