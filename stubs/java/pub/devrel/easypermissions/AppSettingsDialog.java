// Stand-in for EasyPermissions 1.x's AppSettingsDialog (the served 3.0.0 needs AndroidX): a small working
// replacement. show() opens SettingsDialogActivity, so the dialog outlives the screen that asked for it.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;

public class AppSettingsDialog {
    private final Activity activity;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Activity activity, String title, String rationale) {
        this.activity = activity;
        this.title = title;
        this.rationale = rationale;
    }

    /**
     * Uses startActivity, so no settings request code comes back to the caller's onActivityResult,
     * unlike EasyPermissions, which starts its dialog screen for a result.
     */
    public void show() {
        activity.startActivity(new Intent(activity, SettingsDialogActivity.class)
                .putExtra(SettingsDialogActivity.EXTRA_TITLE, title)
                .putExtra(SettingsDialogActivity.EXTRA_RATIONALE, rationale));
    }

    public static class Builder {
        private final Activity activity;
        private String title = "需要权限";
        private String rationale = "没有所需的权限，部分功能无法使用。请在应用设置中打开权限。";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(int title) {
            this.title = activity.getString(title);
            return this;
        }

        public Builder setRationale(int rationale) {
            this.rationale = activity.getString(rationale);
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, title, rationale);
        }
    }
}
