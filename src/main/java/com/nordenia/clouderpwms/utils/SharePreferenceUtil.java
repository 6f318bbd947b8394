package com.nordenia.clouderpwms.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenia.clouderpwms.utils.common.Common;

/**
 * Device-wide settings that outlive logins: whether the privacy agreement is still to be shown
 * (first start), and the company of the stored login.
 */
public class SharePreferenceUtil {

    private static final String PREFS_NAME = "app_setting";
    private static final String KEY_FIRST_INSTALL = "first_install";

    private final SharedPreferences preferences;

    public SharePreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until setFirstInstall() has been called once on this install.
     */
    public boolean getIsFistInstall() {
        return preferences.getBoolean(KEY_FIRST_INSTALL, true);
    }

    /**
     * Records that the user agreed to the privacy agreement, so it is not shown again.
     */
    public void setFirstInstall() {
        preferences.edit().putBoolean(KEY_FIRST_INSTALL, false).commit();
    }

    /**
     * Company name of the stored login ("" when nobody has logged in).
     */
    public String getCompany() {
        String company = Common.getLoginInfo().getCompanyName();
        return company == null ? "" : company;
    }
}
