/*
 * Holds print content in two forms: custom and std as strings, and stdentity and customentity as
 * content objects, with vchcode kept alongside as a string. Each is an independent public field
 * with plain accessors, so setting std does not fill stdentity, and the reverse holds too.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

import com.nordenia.clouderpwms.entity.RequestEntity.printer.CaiNiaoContentEntity;

public class CainiaoPrintData {
    public String custom;
    public String std;
    public String vchcode;
    public CaiNiaoContentEntity stdentity;
    public CaiNiaoContentEntity customentity;

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public CaiNiaoContentEntity getStdentity() {
        return stdentity;
    }

    public void setStdentity(CaiNiaoContentEntity stdentity) {
        this.stdentity = stdentity;
    }

    public CaiNiaoContentEntity getCustomentity() {
        return customentity;
    }

    public void setCustomentity(CaiNiaoContentEntity customentity) {
        this.customentity = customentity;
    }

    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }
}
