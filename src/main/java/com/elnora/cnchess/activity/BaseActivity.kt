/*
 * Shared base for the app's screens: each subclass is locked to portrait, kept in ActivityStack
 * from onCreate until onDestroy, given a white status bar whenever its layout is set, and reported
 * to MobclickAgent on resume and pause. Subclasses change behaviour through the open hooks for the
 * title bar, status bar fitting and back navigation.
 */
package com.elnora.cnchess.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import android.view.View
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.utils.ActivityStack
import com.umeng.analytics.MobclickAgent
import com.evvino.yizhan.common.util.statusbar.StatusBarUtil
import com.evvino.yizhan.common.widget.swipebacklayout.app.SwipeBackActivity

open class BaseActivity : SwipeBackActivity() {
    companion object {
        /**
         * Runs once when the class is first loaded, before any subclass inflates a layout.
         */
        init {                            //VectorDrawable兼容
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        ActivityStack.instance.pushActivity(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Styling comes after super.setContentView, so it runs once the layout is in place. It
        // runs again on every call.
        initStatusBar()
    }

    open fun onTitleBarHandler(v: View, action: Int) {
    }

    open fun leftAction() {
        onBackPressed()
    }

    open fun rightAction() {
    }

    override fun onBackPressed() {
        // A screen launched with ADD_BACK_STACK set to true opens MainActivity and closes itself
        // instead of popping to the previous entry.
        if (intent.getBooleanExtra("ADD_BACK_STACK", false)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    open fun fitsSystemWindows(): Boolean {
        return false
    }

    open fun initStatusBar() {
        if (fitsSystemWindows()) {
            StatusBarUtil.setColorForSwipeBackFitsSystemWindows(this, Color.WHITE, true)
        } else {
            StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.instance.removeActivity(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
