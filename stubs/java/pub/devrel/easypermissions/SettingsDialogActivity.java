// Part of the EasyPermissions 1.x stand-in: the screen that AppSettingsDialog.show() opens. It shows the dialog,
// whose positive button opens the app's settings screen, and finishes when the dialog closes.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class SettingsDialogActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_RATIONALE = "rationale";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .setMessage(getIntent().getStringExtra(EXTRA_RATIONALE))
                .setPositiveButton("去设置", (dialog, which) -> startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
