/*
 * Checks runtime permissions and routes the outcome to a PermissionListener. checkPermissions
 * either reports success at once or returns the still-missing permissions without asking. The
 * caller then calls requestPermissions, and later forwards the activity's
 * onRequestPermissionsResult to this class's method of that name, which reports granted or denied.
 */
package com.nordenia.clouderpwms.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, ask, and hand the user's answer to a PermissionListener.
 */
public class PermissionsDispatcher {

    /**
     * All granted: onPermissionsGranted at once. Otherwise onShowRequestPermissionRationale with the
     * missing permissions, and the listener decides whether to explain or to ask
     * (requestPermissions).
     */
    public static void checkPermissions(Activity activity, int requestCode, PermissionListener listener,
                                        String... permissions) {
        // Collects every permission not yet granted, in the order given.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Builds a result array of all PERMISSION_GRANTED matching the asked permissions, so
            // the granted callback looks the same as after a user answer.
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < grantResults.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            listener.onPermissionsGranted(activity, requestCode, grantResults, permissions);
            return;
        }
        boolean showRationale = false;
        // One missing permission with a rationale is enough to make showRationale true.
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
                break;
            }
        }
        listener.onShowRequestPermissionRationale(activity, requestCode, showRationale,
                denied.toArray(new String[denied.size()]));
    }

    /**
     * Asks the user; the answer comes to the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * To be called from the activity's onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        // An empty result, as when the request is interrupted, counts as denied; any non-granted
        // entry also counts as denied.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            listener.onPermissionsGranted(activity, requestCode, grantResults, permissions);
        } else {
            listener.onPermissionsDenied(activity, requestCode, grantResults, permissions);
        }
    }
}
