/*
 * String codes for stock types; the login flow looks up deployment hosts with WMS_STOCK.
 */
package com.nordenia.clouderpwms.activity.refactor.auth.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface StockType {
    @Retention(RetentionPolicy.CLASS)
    @interface Type{}

    String NORMAL_STOCK = "0";
    String WMS_STOCK = "2";
}
