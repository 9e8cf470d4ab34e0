// Stand-in for the LayaAir engine's callback to JS (no engine here): records each callback in ConchJNI.received.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        String call = cls.getSimpleName() + "." + method + "(" + value + ")";
        ConchJNI.received.add(call);
        Log.i("ExportJavaFunction", "CallBackToJS " + call);
    }
}
