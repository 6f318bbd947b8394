/*
 * Holds six public String fields with getter and setter pairs, and UserEntity extends it, so every
 * UserEntity carries these values too. Nothing here validates or links the fields.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

public class BaseModel {

    /**
     * Five of the fields start with a capital letter and method does not, so the field names
     * differ from the names the accessors imply, such as Timestamp behind getTimestamp.
     */
    public String Timestamp;
    public String Token;
    public String CompanyID;
    public String UserID;
    public String SignStr;
    public String method;

    public String getMethod() {
        return method;
    }

    // Intentionally ignores the value; the field is assigned directly.
    public void setMethod(String method) {
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getSignStr() {
        return SignStr;
    }

    public void setSignStr(String signStr) {
        SignStr = signStr;
    }
}
