// Stand-in for Taobao ACCS's client: init only keeps the config (no ACCS service here).
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {
    public static AccsClientConfig config;

    public static void init(Context context, AccsClientConfig clientConfig) {
        config = clientConfig;
    }
}
