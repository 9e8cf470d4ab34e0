package com.elnora.cnchess;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

/**
 * The activities that NativeModule's static methods act on, and a handler on the main thread.
 */
public class JSBridge {
    public static MainActivity mMainActivity;
    /** Set while WebViewActivity is open, null otherwise. */
    public static AppCompatActivity mWebActivity;
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
}
