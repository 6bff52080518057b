/*
 * Positive-button listener for the settings dialog. Pressing it opens this app's system details
 * screen and expects a result under SETTINGS_REQUEST_CODE.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

final class SettingsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    SettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PermissionUtil.openAppSettings(activity);
    }
}
