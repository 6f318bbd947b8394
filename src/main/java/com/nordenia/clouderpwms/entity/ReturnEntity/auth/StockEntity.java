/*
 * Public id, name and type fields; stockType keeps its codes as a String.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

public class StockEntity {

    public String Id;
    public String Name;
    public String stockType; // 1:所有仓库 2:出货仓 3:退货仓
}
