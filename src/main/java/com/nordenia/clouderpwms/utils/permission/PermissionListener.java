package com.nordenia.clouderpwms.utils.permission;

import android.app.Activity;

/**
 * Callbacks of PermissionsDispatcher for one request code.
 */
public interface PermissionListener {

    /**
     * Every asked permission is granted (already, or in the user's answer).
     */
    void onPermissionsGranted(Activity activity, int requestCode, int[] grantResults, String... permissions);

    /**
     * The user's answer left at least one of the permissions refused.
     */
    void onPermissionsDenied(Activity activity, int requestCode, int[] grantResults, String... permissions);

    /**
     * Some permissions are not granted yet; nothing has been asked. showRationale is true when the
     * system advises explaining the need first (the user refused before without "don't ask
     * again"). permissions are the ones still missing.
     */
    void onShowRequestPermissionRationale(Activity activity, int requestCode, boolean showRationale, String... permissions);
}
