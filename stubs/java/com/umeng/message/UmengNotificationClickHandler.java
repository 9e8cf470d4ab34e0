// Stand-in for Umeng push's notification-click handler base class: PushAgent hands clicked
// notifications to dealWithCustomAction; the default does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
