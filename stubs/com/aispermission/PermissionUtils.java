/*
 * Stand-in for the maker's permission library, which no registry serves. It does the real work
 * through Android's runtime permissions; request code 9 is storage.
 */
package com.aispermission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public interface OnRequestedPermissionListener {
        void onPermissionResult(int responsePermission, boolean isPermissionGranted);
    }

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The listener of the request Android is answering; ArthisoftActivity hands the answer on.
     */
    private static OnRequestedPermissionListener pendingListener;

    private static String[] permissionsFor(int code) {
        return code == 9 ? STORAGE : new String[0];
    }

    public static boolean checkPermission(int code, Activity activity) {
        for (String permission : permissionsFor(code)) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Granted: the listener is called at once. Else the rationale is shown where Android asks for
     * it, then the permissions are requested and the listener gets Android's answer.
     */
    public static void requestPermission(final Activity activity, final int code, String rationale,
                                         OnRequestedPermissionListener listener) {
        if (checkPermission(code, activity)) {
            listener.onPermissionResult(code, true);
            return;
        }
        pendingListener = listener;
        final String[] permissions = permissionsFor(code);
        boolean explain = false;
        for (String permission : permissions) {
            explain |= activity.shouldShowRequestPermissionRationale(permission);
        }
        if (explain) {
            new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.requestPermissions(permissions, code);
                        }
                    }).show();
        } else {
            activity.requestPermissions(permissions, code);
        }
    }

    public static void onRequestPermissionsResult(int code, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        OnRequestedPermissionListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onPermissionResult(code, granted);
        }
    }
}
