package com.evvino.yizhan.common.widget.swipebacklayout.app;

import com.evvino.yizhan.common.widget.swipebacklayout.SwipeBackLayout;

/**
 * 根据SwipeBackActivity实现这两个方法
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    /**
     * SwipeBackActivity makes its window translucent first, then hands this to its
     * SwipeBackLayout.
     */
    public abstract void scrollToFinishActivity();
}
