// Stand-in for the LayaAir update checker and its update server (none here): answers 1, "no update, start the game".
package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, final ValueCallback<Integer> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveValue(1);
            }
        });
    }
}
