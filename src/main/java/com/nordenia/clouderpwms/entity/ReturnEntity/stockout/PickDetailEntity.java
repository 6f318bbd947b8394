package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;

import java.util.List;

/**
 * Adds the per-order Details list to the stockout item fields it inherits.
 */
public class PickDetailEntity extends StockoutItemEntity {

    public List<PickOrderEntity> Details;

    public List<PickOrderEntity> getDetails() {
        return Details;
    }

    public void setDetails(List<PickOrderEntity> details) {
        Details = details;
    }
}
