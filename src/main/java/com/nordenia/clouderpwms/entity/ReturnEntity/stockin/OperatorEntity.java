/*
 * Pairs a long id with a name; it has fields only.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

public class OperatorEntity {
    public long id;
    public String name;
}
