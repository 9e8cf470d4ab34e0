// Stand-in for agoo's Xiaomi push channel registrar: a no-op (no Xiaomi push service here).
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
