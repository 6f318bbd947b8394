package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * Waybill sender with the address as an object.
 */
public class senderRealData {
    public String mobile;
    public String phone;
    public String name;
    public addressEntity address;
}
