// Stand-in for the LayaAir engine's JS bridge (no engine here): keeps, in order, every script and callback handed to JS.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    /** What JS received, in order: scripts as given, callbacks as "Class.method(value)". */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static void RunJS(String script) {
        received.add(script);
        Log.i("ConchJNI", "RunJS " + script);
    }
}
