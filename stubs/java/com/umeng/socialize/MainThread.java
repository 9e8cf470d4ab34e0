// Part of the Umeng share stand-in: listeners are answered on the main thread, as the SDK does.
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

class MainThread {
    static void run(Runnable answer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
