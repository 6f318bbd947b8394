package com.nordenia.clouderpwms.utils.printer.entity;

import java.util.Map;

/**
 * 物流服务: product code, its title and the added services keyed by service code.
 */
public class shippingOptionEntity {
    public String code;
    public String title;
    public Map<String, Object> services;
}
