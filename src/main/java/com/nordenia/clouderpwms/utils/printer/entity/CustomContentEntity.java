/*
 * Holds the custom-template part of a print document: template URL, signature and custom field
 * data, with plain accessors. PrintCaiNiaoDataAction fills only the URL and data, so signature
 * stays null there.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class CustomContentEntity {
    public String templateURL;

    public String getTemplateURL() {
        return templateURL;
    }

    public void setTemplateURL(String templateURL) {
        this.templateURL = templateURL;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String signature;
    public CustomData data;

    public CustomData getData() {
        return data;
    }

    public void setData(CustomData data) {
        this.data = data;
    }
}
