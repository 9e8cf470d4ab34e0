package com.evvino.yizhan.common.widget.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's whole window content. A drag starting at the left edge moves the content to
 * the right; released past FINISH_THRESHOLD of its width it slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Fraction of the content's width it must be dragged past to close the screen.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private int mContentLeft;

    /**
     * Moves the content one animation frame further while it settles.
     */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the window's content into this layout and puts this layout in its place. The content
     * gets the theme's window background, since the window's own is made transparent.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content out to the right; the activity finishes when it is fully out.
     */
    public void scrollToFinishActivity() {
        if (mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0)) {
            ViewCompat.postOnAnimation(this, mSettleRunnable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Keeps a dragged content where it was dragged to when the layout is laid out again.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        /**
         * Only the content is dragged, and only by a pointer that went down at the left edge.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The screen below shows through while this one is dragged.
            Utils.convertActivityToTranslucent(mActivity);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, child.getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            invalidate();
            if (left >= changedView.getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int finalLeft = mContentLeft > width * FINISH_THRESHOLD ? width : 0;
            if (mDragHelper.settleCapturedViewAt(finalLeft, 0)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
            }
        }
    }
}
