package com.nordenia.clouderpwms.utils.permission;

import android.app.Activity;

/**
 * PermissionListener whose callbacks do nothing, so a caller overrides only those it needs.
 */
public abstract class AbstractPermissionListener implements PermissionListener {

    @Override
    public void onPermissionsGranted(Activity activity, int requestCode, int[] grantResults, String... permissions) {
    }

    @Override
    public void onPermissionsDenied(Activity activity, int requestCode, int[] grantResults, String... permissions) {
    }

    @Override
    public void onShowRequestPermissionRationale(Activity activity, int requestCode, boolean showRationale, String... permissions) {
    }
}
