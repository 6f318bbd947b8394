/*
 * Provides string, JSON and view-text helpers. isNullOrEmpty is the shared emptiness test: it
 * treats null, "" and the literal text "null" as empty, and LogUtil, TimeUtils and several methods
 * here depend on it. org.json backs the map and reflective conversions, and fastjson backs typed
 * parsing. getCurrentDayPackageCode builds its code from TimeUtils.
 */
package com.nordenia.clouderpwms.utils.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串工具类
 */

public class StringUtils {

    /**
     * 将json格式的字符串转为Map
     *
     * @param jsonStr json格式的字符串
     */
    public static Map<String, Object> jsonToMap(String jsonStr) throws JSONException {
        // Null or "" input gives an empty map instead of an exception; nested objects and arrays
        // stay as org.json JSONObject or JSONArray values and are not turned into maps.
        Map<String, Object> data = new HashMap<String, Object>();
        if (jsonStr != null && !jsonStr.equals("")) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = String.valueOf(it.next());
                Object value = jsonObject.get(key);
                data.put(key, value);
            }
        }
        return data;
    }

    /**
     * 对字符串进行MD5加密
     *
     * @param strTemp byte字符串
     * @return 加密后的字符串
     */
    public static String MD5(String strTemp) {
        StringBuffer hexValue = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on it; a null argument throws NullPointerException.
            md.update(strTemp.getBytes());
            byte[] b = md.digest();
            hexValue = new StringBuffer(b.length * 2);
            for (int i = 0; i < b.length; i++) {
                // Bytes below 0x10 get a leading zero so that each byte always gives two hex
                // digits, for example 0x0a becomes "0a"; the result is 32 characters.
                if (((int) b[i] & 0xff) < 0x10) {
                    hexValue.append("0");
                }
                hexValue.append(Long.toHexString((int) b[i] & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexValue.toString();
    }

    public static <T> T convertFromJsonStr(Class<T> entityType, String jsonStr) throws IllegalAccessException,
            InstantiationException, JSONException {
        // entityType needs an accessible no-argument constructor. Only fields declared on that
        // class are filled, not inherited ones, and each one takes the raw org.json value, so a
        // value whose type does not fit the field makes Field.set throw IllegalArgumentException.
        T t = entityType.newInstance();
        JSONObject jsonObject = new JSONObject(jsonStr);
        Field[] fields = t.getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            String name = f.getName();
            if (jsonObject.has(name)) {
                Object obj = jsonObject.get(name);
                f.set(t, obj);
            }
        }
        return t;
    }

    /**
     * 将字符串转为指定的实体，转换失败返回null。
     *
     * @param tClass 类
     * @param result 字符串
     * @return 转换后的实体
     */
    public static <T> T parseToObject(Class<T> tClass, String result) {
        T t = null;
        try {
            // Any parse failure is printed and swallowed, so callers must check for null.
            t = JSON.parseObject(result, tClass);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return t;
    }

    /**
     * 判断所给对象为空或空字符串
     *
     * @param obj 任意对象(类型转换为String)
     * @return boolean 是否为Null或空字符
     */
    public static boolean isNullOrEmpty(Object obj) {
        // The checks run in order: null, equal to "" (true only for a String), equal to "null",
        // then empty toString(). For example "null" counts as empty, but " " does not, because
        // nothing is trimmed.
        return !(obj != null && !obj.equals("") && !obj.equals("null") && !obj.toString().equals(""));
    }

    /**
     * 格式化小数点
     */
    public static String zeroFormat(String number) {
        // Trailing zeros are removed only when there is a decimal point, so "100" stays "100",
        // "12.500" becomes "12.5", and "3.000" becomes "3." and then "3".
        if (StringUtils.isNullOrEmpty(number))
            return "0";
        if (!number.contains(".")) return number;
        while (number.endsWith("0")) {
            number = number.substring(0, number.length() - 1);
        }
        if (number.endsWith(".")) {
            number = number.substring(0, number.length() - 1);
        }
        return number;
    }

    /**
     * 将Object对象转换为字符串，如果为Null，返回null值
     *
     * @param obj 任意对象
     * @return 转换后的字符串
     */
    public static String getStringValue(Object obj) {
        String txt_str = null;
        if (obj != null) {
            // Trimming means whitespace-only values come back as "", not null.
            txt_str = obj.toString();
            txt_str = txt_str.trim();
        }
        return txt_str;
    }

    /**
     * 获取控件上的文字，不是文字控件时返回空字符串
     *
     * @param obj 控件
     * @return 控件上的文字
     */
    public static String getStringValue(View obj) {
        String txt_str = "";
        // EditText and Button both extend TextView, so any text control is read through getText();
        // any other view gives "".
        if (obj instanceof EditText) {
            txt_str = ((EditText) obj).getText().toString().trim();
        } else if (obj instanceof TextView) {
            txt_str = ((TextView) obj).getText().toString().trim();
        } else if (obj instanceof Button) {
            txt_str = ((Button) obj).getText().toString().trim();
        }
        return txt_str;
    }

    /**
     * 将Object对象转换为字符串，如果为Null，返回所赋值的字符串
     *
     * @param obj          任意对象
     * @param defaultValue 默认值
     * @return 转换后的字符串
     */
    public static String getStringValue(Object obj, String defaultValue) {
        // Only null falls back to defaultValue; "" or the text "null" is returned as it is.
        String txt_str = getStringValue(obj);
        if (txt_str == null)
            txt_str = defaultValue;
        return txt_str;
    }

    /**
     * 字符串连接
     *
     * @param split        间隔符
     * @param nullReplace  当字符串为null时用此字符串替换，如果要忽略，就写""
     * @param strings      字符串组
     * @return String 连接后的字符串
     */
    public static String concatString(char split, String nullReplace, String... strings) {
        // Only a null array returns here; an empty array passes the check and the loop then leaves
        // "".
        if (isNullOrEmpty(strings))
            return "";
        String str = "";
        for (String s : strings) {
            // Every piece gets the separator appended, and the last character is cut off
            // afterwards. With split ',' and nullReplace "-", ("a", null, "b") gives "a,-,b,",
            // which becomes "a,-,b"; with nullReplace "" the empty entry disappears and the result
            // is "a,b".
            s = isNullOrEmpty(s) ? ("".equals(nullReplace) ? "" : nullReplace + split) : s + split;
            str += s;
        }
        // When every entry was dropped the result is "" and nothing is cut.
        if (!isNullOrEmpty(str))
            str = str.substring(0, str.length() - 1);
        return str;
    }

    public static String GetMiddleString(String str, String start, String end) {
        return GetMiddleString(str, start, end, false);
    }

    /**
     * 取中间字符串
     *
     * @param includeLable 是否包含标签在内
     */
    public static String GetMiddleString(String str, String start, String end, boolean includeLable) {
        try {
            int firstCharIndex = 0;
            if (start == null || "".equals(start)) {
                firstCharIndex = 0;
            } else {
                firstCharIndex = str.indexOf(start);
            }

            int lastCharIndex = 0;
            if (end == null || "".equals(end)) {
                lastCharIndex = str.length();
            } else {
                // The search for end starts after start, so an end label that appears before start
                // is ignored.
                lastCharIndex = str.indexOf(end, firstCharIndex + start.length());
            }
            // When end is not found, the slice runs to the end of the string.
            if (lastCharIndex < 0) {
                lastCharIndex = str.length();
            }

            // Only a missing start label reaches the "" branch. For example "a[b]c" with "[" and
            // "]" gives first 1 and last 3, which returns "b", or "[b]" with includeLable.
            if (firstCharIndex >= 0 && lastCharIndex >= 0) {
                if (includeLable) {
                    return str.substring(firstCharIndex, lastCharIndex + end.length());
                } else {
                    return str.substring(firstCharIndex + start.length(), lastCharIndex);
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any exception, such as a null str, also gives "".
            return "";
        }
    }

    /**
     * 描述：判断是一个字符串是否是数字.
     *
     * @param str the str
     * @return true, if is numeric
     */
    public static boolean isNumeric(String str) {
        // "[0-9]*" matches the empty string, so "" counts as numeric; signs, decimal points and
        // spaces do not, and null throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 拼接字符串
     *
     * @param data      数组
     * @param delimiter 分隔符
     * @return 拼接后的字符串
     */
    public static String join(String[] data, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        int len = data.length;
        // The delimiter goes only between items; an empty array gives "" and null items are
        // written as "null".
        for (int k = 0; k < len; k++) {

            buffer.append(data[k]);
            if (k < len - 1)
                buffer.append(delimiter);
        }

        return buffer.toString();
    }

    /**
     * 去除字符串中的回车换行
     */
    public static String replaceBlank(String text) {
        // Trims first and then removes every CR and LF inside, so " a\r\nb " becomes "ab"; tabs
        // and inner spaces stay. Null or "null" comes back unchanged.
        if (isNullOrEmpty(text))
            return text;
        text = text.trim();
        text = text.replace("\r\n", "");
        text = text.replace("\r", "");
        text = text.replace("\n", "");
        return text;
    }

    /**
     * 打印所调用的方法的输入输出
     *
     * @param methodName 方法名
     * @param input      输入
     * @param output     输出
     */
    public static void printMethodInvoke(String methodName, Object input, Object output) {
        System.out.println(methodName);
        // Both input and output must be non-null, because toString() is called on them.
        System.out.println("输入" + input.toString());
        System.out.println("输出" + output.toString());
    }


    /**
     * 获取当天的包装码，即当天时间加上四位的0001
     */
    public static String getCurrentDayPackageCode() {
        // The result is the eight-digit yyyyMMdd day followed by "0001", twelve characters in
        // total.
        return TimeUtils.getCurrentDateNoFormatString() + "0001";
    }
}
