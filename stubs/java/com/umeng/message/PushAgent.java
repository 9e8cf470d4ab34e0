// Stand-in for Umeng push's PushAgent: there is no push server, so register answers onSuccess with a
// token made on the device (a random id kept in SharedPreferences); the handlers set on it are kept
// where a run can reach them, as the push channel would.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    public int notificationPlaySound;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setNotificationPlaySound(int playSound) {
        notificationPlaySound = playSound;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken());
    }

    // Made once per install and kept, so every registration answers with the same token.
    private synchronized String deviceToken() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
