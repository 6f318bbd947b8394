package com.nordenia.clouderpwms.utils.common;

import java.util.Dictionary;
import java.util.Hashtable;

/*
 * 用于Activity 跳转时传递数据的类
 */
public class DataTransferHolder {


    private static final DataTransferHolder holder = new DataTransferHolder();
    /**
     * Hashtable rejects null keys and null values, so setData with a null value throws
     * NullPointerException.
     */
    private Dictionary<String, Object> data;

    /**
     * The constructor is public, so each new instance gets its own empty store, separate from
     * getInstance().
     */
    public DataTransferHolder() {
        data = new Hashtable<String, Object>();
    }

    /**
     * 获取之前存储的数值
     *
     * @param key 传过来的 key
     * @param <T> data 的泛型
     * @return 返回的 data
     */
    public <T> T getData(String key) {
        if (data.get(key) == null) {
            return null;
        }
        // Unchecked cast: a wrong type fails with ClassCastException at the caller's assignment,
        // not here.
        return (T) data.get(key);
    }

    /**
     * 设置一个值
     *
     * @param key
     * @param value
     * @param <T>
     */
    public <T> void setData(String key, T value) {
        data.put(key, value);
    }

    /**
     * 清除key 对应的值
     */
    public void clearKey(String key){
        if(data != null){
            data.remove(key);
        }
    }
    public static DataTransferHolder getInstance() {
        return holder;
    }
}
