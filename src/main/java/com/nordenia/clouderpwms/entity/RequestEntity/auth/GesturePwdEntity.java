/*
 * Holds changetype and oldpassword as public Strings with accessors, so the codes in the header
 * comment travel as text such as "1", not as numbers.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.auth;

public class GesturePwdEntity {
/*ChangeType 类型,0为登陆密码,1为手势密码,2为快速登录
oldpassword 密码，当为快速登陆时，改字段为1*/

   public String changetype;
   public String oldpassword;

    public String getChangetype() {
        return changetype;
    }

    public void setChangetype(String changetype) {
        this.changetype = changetype;
    }

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }
}
