/*
 * Plain request body for the captcha call: the company and account trying to log in, plus appID
 * and timestamp, all held as strings with no checks or conversion.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.auth;

/**
 * Body of getcode (captcha image for a login).
 */
public class ValiCodeEntity {

    private String company;
    private String account;
    private String appID;
    /**
     * Kept as text, so the caller decides its format; nothing here builds or validates it.
     */
    private String timestamp;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
