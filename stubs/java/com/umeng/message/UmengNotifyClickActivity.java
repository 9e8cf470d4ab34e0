// Stand-in for Umeng push's UmengNotifyClickActivity: a plain Activity that hands its launch intent to
// onMessage, as a notification click does (no push service here).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
