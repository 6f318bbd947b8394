/*
 * Wraps the app's default SharedPreferences in static get and put helpers. The instance is looked
 * up lazily from MyApplication.getInstance(), so the application object must exist before the
 * first call. Every write opens its own editor and calls commit(), which writes synchronously and
 * blocks the calling thread until the write finishes.
 */
package com.nordenia.clouderpwms.utils.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nordenia.clouderpwms.MyApplication;

/**
 * Sharedpreference工具类
 */
public class SPUtil {

    /**
     * Cached after the first lookup and only read through getPreferneces.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * synchronized so that concurrent first calls share a single lookup.
     */
    private synchronized static SharedPreferences getPreferneces() {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        }

        return mSharedPreferences;
    }

    /**
     * 清空sharedpreferences文件
     */
    public static void clear() {
        getPreferneces().edit().clear().commit();
    }

    /**
     * 清空指定的sharedpreferences
     */
    public static void clear(String key) {
        // Unlike remove, this keeps the key with an empty string, so hasKey still returns true and
        // getString returns "".
        getPreferneces().edit().putString(key, "").commit();
    }

    /**
     * 存入字符串
     */
    public static void putString(String key, String value) {
        getPreferneces().edit().putString(key, value).commit();
    }

    /**
     * 获取字符串
     */
    public static String getString(String key) {
        // A missing key gives null; a key stored with a different type makes SharedPreferences
        // throw ClassCastException.
        return getPreferneces().getString(key, null);
    }

    /**
     * 存入整型
     */
    public static void putInt(String key, int value) {
        getPreferneces().edit().putInt(key, value).commit();
    }

    /**
     * 获取整型
     */
    public static int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0; use hasKey to tell the two apart.
        // getLong behaves the same way.
        return getPreferneces().getInt(key, 0);
    }

    public static void putBoolean(String key, Boolean value) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        getPreferneces().edit().putBoolean(key, value).commit();
    }

    public static void putLong(String key, long value) {
        getPreferneces().edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        return getPreferneces().getLong(key, 0);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferneces().getBoolean(key, defaultValue);
    }

    /**
     * 删除key
     */
    public static void remove(String key) {
        getPreferneces().edit().remove(key).commit();
    }

    /**
     * 判断key是否存在
     */
    public static boolean hasKey(String key) {
        return getPreferneces().contains(key);
    }
}
