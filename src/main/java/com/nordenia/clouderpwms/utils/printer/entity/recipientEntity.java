package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * Waybill recipient. address and addressEntity are separate fields; setting one leaves the other
 * unchanged.
 */
public class recipientEntity {
    public String mobile;
    public String phone;
    public String name;
    public String address;
    public addressEntity addressEntity;
}
