/*
 * Sends log text to android.util.Log and drops null, empty or literal "null" content through
 * StringUtils.isNullOrEmpty. The one-argument methods go through the private Log dispatcher, which
 * builds a tag from the caller's class, method and line by reading the stack. The two-argument
 * methods use the tag the caller passes in.
 */
package com.nordenia.clouderpwms.utils.common;

import android.text.TextUtils;
import android.util.Log;

/**
 * 打印log
 */

public class LogUtil {

    /**
     * 自定义log前缀
     */
    public static final String customTagPrefix = "LogUtil";

    public static void i(String content) {
        Log("i", content);
    }

    public static void w(String content) {
        Log("w", content);
    }

    public static void d(String content) {
        Log("d", content);
    }

    public static void e(String content) {
        Log("e", content);
    }

    public static void i(String tag, String content) {
        // Same filter as the dispatcher, so the text "null" is also silently skipped here.
        if (StringUtils.isNullOrEmpty(content)) return;
        Log.i(tag, content);
    }

    public static void w(String tag, String content) {
        if (StringUtils.isNullOrEmpty(content)) return;
        Log.w(tag, content);
    }

    public static void d(String tag, String content) {
        if (StringUtils.isNullOrEmpty(content)) return;
        Log.d(tag, content);
    }

    public static void e(String tag, String content) {
        if (StringUtils.isNullOrEmpty(content)) return;
        Log.e(tag, content);
    }

    private static void Log(String level, String content) {
        if (StringUtils.isNullOrEmpty(content)) return;
        String tag = generateTag();
        // Only the four public wrappers call this, and each passes one of these four letters; any
        // other level would log nothing.
        switch (level) {
            case "i":
                Log.i(tag, content);
                break;
            case "d":
                Log.d(tag, content);
                break;
            case "w":
                Log.w(tag, content);
                break;
            case "e":
                Log.e(tag, content);
                break;
        }
    }

    /**
     * @return 所在的类名和行数
     */
    private static String generateTag() {
        // Frame index 3 is counted from this method, so adding or removing a wrapper between the
        // public entry and here changes which frame is reported.
        StackTraceElement caller = new Throwable().getStackTrace()[3];
        String className = caller.getClassName();
        // The package part is cut off after the last dot, so "com.x.MainActivity" becomes
        // "MainActivity".
        String caller_tag = String.format("%s.%s(L:%d)", className.substring(className.lastIndexOf(".") + 1),
                caller.getMethodName(), caller.getLineNumber());

        // customTagPrefix is the non-empty constant "LogUtil", so the prefixed form is the one
        // produced.
        return TextUtils.isEmpty(customTagPrefix) ? caller_tag :
                customTagPrefix + ":" + caller_tag;
    }
}
