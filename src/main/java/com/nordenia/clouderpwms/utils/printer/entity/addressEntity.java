package com.nordenia.clouderpwms.utils.printer.entity;

/**
 * Waybill address: province, city, district, town and the detail address.
 */
public class addressEntity {
    public String province;
    public String city;
    public String district;
    public String town;
    public String detail;
}
