package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * Waybill recipient with the address as an object.
 */
public class recipientRealData {
    public String mobile;
    public String phone;
    public String name;
    public addressEntity address;
}
