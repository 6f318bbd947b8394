/*
 * Common fields for WMS request bodies: user id, signature, timestamp, token, company id and
 * method name, exposed both as public fields and through accessors.
 */
package com.nordenia.clouderpwms.model.retrofit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 *
 * WMS公共请求json字段
 */

public class ApiRequestBase {

    public String UserID;
    public String SignStr;
    public String Timestamp;
    public String Token;
    public String companyid;
    public String method;


    /**
     * Ignores the stored Timestamp and returns the current time on each call; setTimestamp only
     * changes the field.
     */
    public String getTimestamp() {
        return getTimestampString();
    }
    public void setTimestamp(String timestamp) {
        this.Timestamp =timestamp;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }


    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }



    public String getSignStr() {
        return SignStr;
    }

    public void setSignStr(String signStr) {
        this.SignStr = signStr;
    }


    private String getTimestampString(){
        // Formats as yyyyMMddHHmmss in GMT, a 14-digit string; a new SimpleDateFormat per call
        // avoids sharing that class, which is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT")); // 设置时区为GMT
        String timestamp = dateFormat.format(new Date());
        return timestamp;
    }
}
