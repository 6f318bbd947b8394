/*
 * Holds BarcodeType plus two result shapes: a list of shelf rows and one item-with-shelves record.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.query;

import java.util.List;

public class ShelfPTypeQueryResponseEntity {
    public int BarcodeType;
    public List<ShelfPTypeEntity> ShelfWidthPType;
    public PTypeShelfEntity PTypeWidthShelf;
}
