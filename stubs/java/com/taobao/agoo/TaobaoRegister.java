// Stand-in for Taobao agoo's TaobaoRegister: only keeps the ACCS config tag (no agoo service here).
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    public static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }
}
