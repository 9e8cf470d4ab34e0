// Stand-in for agoo's OPPO push channel registrar: a no-op (no OPPO push service here).
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
