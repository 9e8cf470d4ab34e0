// Stand-in for agoo's Huawei push channel registrar: a no-op (no Huawei push service here).
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
