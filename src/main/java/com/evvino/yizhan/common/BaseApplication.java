package com.evvino.yizhan.common;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the common module: keeps the application context where code without a
 * Context of its own can read it (Java may read it through a subclass, e.g. MainApplication.appContext).
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
