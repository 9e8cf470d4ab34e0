// Stand-in for Umeng push's message handler base class: PushAgent hands custom messages to
// dealWithCustomMessage; the default does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
