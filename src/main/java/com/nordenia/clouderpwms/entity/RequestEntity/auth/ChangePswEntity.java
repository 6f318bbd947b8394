package com.nordenia.clouderpwms.entity.RequestEntity.auth;

/**
 * Fields of changepassword: old and new password (RSA-encrypted) and the change type
 * (CommonType.ChangePwdByPwd, ChangeGestureByPwd or ChangeGestureByGesture).
 */
public class ChangePswEntity {

    private String oldpassword;
    private String newpassword;
    private String changetype;

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public String getChangetype() {
        return changetype;
    }

    public void setChangetype(String changetype) {
        this.changetype = changetype;
    }
}
