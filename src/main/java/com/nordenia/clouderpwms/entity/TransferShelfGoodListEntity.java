/*
 * Groups the data of one transfer: a currenshelfgoods list of TransferShelfGoodInfoEntity, a
 * transfergoods list of TransferGoodsDetailEntity, and two ShelfEntity values, container and
 * moveoutshelf. It only stores and returns these references, so the caller shares the lists and
 * shelves with this object.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;

import java.util.List;

public class TransferShelfGoodListEntity {
    private List<TransferShelfGoodInfoEntity> currenshelfgoods;
    private List<TransferGoodsDetailEntity> transfergoods;
    /**
     * Both shelf fields use the same ShelfEntity type and stay null until set.
     */
    private ShelfEntity container;
    private ShelfEntity moveoutshelf;


    public ShelfEntity getContainer() {
        return container;
    }

    public void setContainer(ShelfEntity container) {
        this.container = container;
    }

    public ShelfEntity getMoveoutshelf() {
        return moveoutshelf;
    }

    public void setMoveoutshelf(ShelfEntity moveoutshelf) {
        this.moveoutshelf = moveoutshelf;
    }

    public List<TransferShelfGoodInfoEntity> getCurrenshelfgoods() {
        return currenshelfgoods;
    }

    public void setCurrenshelfgoods(List<TransferShelfGoodInfoEntity> currenshelfgoods) {
        this.currenshelfgoods = currenshelfgoods;
    }

    public List<TransferGoodsDetailEntity> getTransfergoods() {
        return transfergoods;
    }

    public void setTransfergoods(List<TransferGoodsDetailEntity> transfergoods) {
        this.transfergoods = transfergoods;
    }
}
