/*
 * Positive-button listener for the rationale dialog. Pressing it asks again, under the same
 * request code, for those stored permissions that are still not granted.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionRetryClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final int requestCode;
    final String[] permissions;

    PermissionRetryClickListener(Activity activity, int requestCode, String[] permissions){
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtil.requestPermissions(activity,requestCode,permissions);
    }

}
