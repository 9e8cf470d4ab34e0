package com.elnora.cnchess;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Answers the engine's questions about the host activity.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Object laya_get_value(String key) {
        if ("CacheDir".equals(key)) {
            return mActivity.getCacheDir().getAbsolutePath();
        }
        return null;
    }
}
