package com.elnora.cnchess;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Full-screen splash shown while the engine starts; the game dismisses it through
 * NativeModule.layaSplashShow().
 */
public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context, R.style.SplashTheme);
        setContentView(R.layout.dialog_splash);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void setEnvoriment(String envoriment) {
        ((TextView) findViewById(R.id.tvEnvoriment)).setText(envoriment);
    }

    public void dismissSplash() {
        if (isShowing()) {
            dismiss();
        }
    }
}
