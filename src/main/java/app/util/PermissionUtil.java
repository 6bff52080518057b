package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static final int SETTINGS_REQUEST_CODE = 152;

    /**
     * Below M, permissions are granted at install, so this returns true without checking, even for
     * a null context. An empty perms list also returns true.
     */
    public static boolean hasPermissions(Context context, @NonNull @Size(min = 1L) String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        } else {
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled, so its only exit is the button that opens settings.
     */
    public static void showSettingsDialog(Activity activity) {
        // Create app settings callback with passed info
        new AlertDialog.Builder(activity)
                .setMessage("去设置界面开启权限")
                .setPositiveButton("确定", new SettingsClickListener(activity))
                .setCancelable(false)
                .show();
    }

    public static void requestPermissions(@NonNull Activity activity,int requestCode,String[] permissions) {
        List<String> permissionsToRequest = new ArrayList();

        for (String perm : permissions) {
            // 0 is PERMISSION_GRANTED. Already granted permissions are skipped.
            if (ContextCompat.checkSelfPermission(activity, perm) != 0) {
                permissionsToRequest.add(perm);
            }
        }

        // Convert permissions list to array
        String[] permissionArray = new String[permissionsToRequest.size()];
        permissionArray = permissionsToRequest.toArray(permissionArray);

        // When everything is already granted, no request is made and no result callback follows.
        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionArray, requestCode);

        }
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull PermissionCallback mCallbacks) {
        // Make a collection of granted and denied permissions from the request.
        List<String> granted = new ArrayList();
        List<String> denied = new ArrayList();

        // grantResults must be at least as long as permissions, index for index.
        for (int i = 0; i < permissions.length; ++i) {
            String perm = permissions[i];
            if (grantResults[i] == 0) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        if (mCallbacks != null) {
            // Report granted permissions when nothing was denied.
            if (denied.isEmpty()) {
                mCallbacks.onPermissionsGranted(requestCode, granted, denied.isEmpty());
            }

            // Report denied permissions, if any.
            if (!denied.isEmpty()) {
                mCallbacks.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /**
     * Determine if any of the permissions in the list were permanently denied.
     *
     * @param activity    current activity
     * @param deniedPerms list of denied permissions
     * @return true if any permissions were permanently denied, false otherwise.
     */
    public static boolean hasPermanentlyDenied(Activity activity, @NonNull List<String> deniedPerms) {
        for (String deniedPerm : deniedPerms) {
            if (isPermanentlyDenied(activity, deniedPerm)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determine if a single permission was permanently denied.
     *
     * @param activity   current activity
     * @param deniedPerm permission to check
     * @return true if permission was permanently denied, false otherwise.
     */
    public static boolean isPermanentlyDenied(Activity activity, @NonNull String deniedPerm) {
        // shouldShowRequestPermissionRationale is also false before the first request, so this is
        // only meaningful for a permission that was just denied.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPerm);
    }

    /**
     * Open the app settings as a sub-activity.
     */
    public static void openAppSettings(Activity activity) {
        // Create new intent to launch Settings
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The result returns to onActivityResult with SETTINGS_REQUEST_CODE. Check permissions
        // again there, since settings returns no grant data.
        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }


    /**
     * Shows the rationale and requests the permissions again once it is confirmed.
     */
    public static void showRationaleDialog(int requestCode,Activity activity,String[] permissions,String rationale) {
        // Not cancellable. Confirming sends the request again through
        // PermissionRetryClickListener.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton("确定", new PermissionRetryClickListener(activity,requestCode,permissions))
                .setCancelable(false)
                .show();
    }

    public interface PermissionCallback {
        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsGranted(int requestCode, List<String> perms, boolean allGranted);
    }
}
