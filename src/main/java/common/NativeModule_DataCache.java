package common;

import android.app.Activity;

/**
 * Native state that NativeModule's static methods read between calls from JS.
 */
public class NativeModule_DataCache {
    /** The open web page (set by BaseWebviewActivity, null once it is destroyed); hideWeb() starts the game from it. */
    public static Activity webviewActivity;
}
