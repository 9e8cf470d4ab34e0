/*
 * Sends HTTP requests to the script side and routes the answers back to Java callbacks. sendJSApi
 * stores a listener in the static events map and posts a "httpReq" message, serialised with Gson,
 * through ConchJNI.RunJS. ApiModuleDist receives the reply JSON and runs the listener whose key
 * matches the uid it is given, then removes that listener.
 */
package common;

import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeModule_HttpApi {
    /**
     * The map is shared by every caller and has no locking. Each key holds one listener, so a
     * second request with the same key replaces the first listener.
     */
    public static HashMap<String, APIEvent> events = new HashMap<String, APIEvent>();
    //APIModule
    public static void sendJSApi(String method,String url,String para,String uid, APIEvent resp) {
        SendHttpObj obj = new SendHttpObj(method, url, para,uid);
        // Listeners are stored under "httpResp-" plus the request uid.
        addListener("httpResp-" + uid, resp);
        sendToJs(obj, "httpReq");
    }

    public static void ApiModuleDist(String uid,String json) {
        try {
            // The JSON is parsed only for the log. If parsing fails, the trace is printed and the
            // raw string is still passed on.
            JSONObject result = new JSONObject(json);
            Log.d("JSBridge", "data: " + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execAPICallBack(uid,json);
    }


    private static void execAPICallBack(String uid,String json) {
        // The lookup uses exactly the uid string received. If no listener is stored under it,
        // event is null and the exec call throws.
        APIEvent event = getEvent(uid);
        event.exec(json);
        // Removing the entry after it runs means each listener fires at most once.
        removeListener(uid);
    }


    private static void addListener(String evt, APIEvent act) {
        events.put(evt, act);
    }
    private static void removeListener(String evt) {
        events.remove(evt);
    }
    private static APIEvent getEvent(String evt) {
        return events.get(evt);
    }
    private static void sendToJs(Object obj, String event) {
        SendToJSData sendToJSDataObj = new SendToJSData(event, obj);
        Gson gson = new Gson();
        String json = gson.toJson(sendToJSDataObj);
        Log.d("JSBridge", "NativeModule.sendToJS: " + json);
        // The JSON is escaped by NativeModule.toJsStringContent before being placed inside a
        // single-quoted JS string literal.
        ConchJNI.RunJS("NativeModule.sendToJS('" + NativeModule.toJsStringContent(json) + "')");
    }
}
