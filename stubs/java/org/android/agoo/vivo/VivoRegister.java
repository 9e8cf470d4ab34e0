// Stand-in for agoo's vivo push channel registrar: a no-op (no vivo push service here).
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
