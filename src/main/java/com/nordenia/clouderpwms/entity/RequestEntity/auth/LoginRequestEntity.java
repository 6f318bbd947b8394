package com.nordenia.clouderpwms.entity.RequestEntity.auth;

/**
 * Body of login and loginbydraw. password (and valicode, sent only when the server asked for a
 * captcha) are RSA-encrypted by the caller.
 */
public class LoginRequestEntity {

    private String company;
    private String account;
    private String password;
    private String valicode;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getValicode() {
        return valicode;
    }

    public void setValicode(String valicode) {
        this.valicode = valicode;
    }
}
