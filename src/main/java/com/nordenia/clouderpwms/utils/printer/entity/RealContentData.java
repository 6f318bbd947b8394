/*
 * Holds four strings (signature, template URL, version and encrypted data). Each is reachable
 * directly as a public field and through its getter and setter, so both routes read and change the
 * same value.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * The standard (encrypted) waybill part of a CaiNiao document as the print component takes it.
 */
public class RealContentData {
    public String signature;
    public String templateURL;
    public String ver;
    public String encryptedData;

    /**
     * No accessor checks, trims or converts its value, and null stays null.
     */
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
}
