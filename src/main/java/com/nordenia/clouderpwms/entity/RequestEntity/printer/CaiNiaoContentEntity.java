package com.nordenia.clouderpwms.entity.RequestEntity.printer;

import com.nordenia.clouderpwms.utils.printer.entity.CustomData;

/**
 * One content part of a CaiNiao document as the server sends it: the standard (encrypted)
 * waybill part carries signature, templateURL, ver and encryptedData; the custom part carries
 * templateURL and data, a JSON text that is parsed into customEntity.
 */
public class CaiNiaoContentEntity {
    public String signature;
    public String templateURL;
    public String ver;
    public String encryptedData;
    public String data;
    public CustomData customEntity;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTemplateURL() {
        return templateURL;
    }

    public void setTemplateURL(String templateURL) {
        this.templateURL = templateURL;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public CustomData getCustomEntity() {
        return customEntity;
    }

    public void setCustomEntity(CustomData customEntity) {
        this.customEntity = customEntity;
    }
}
