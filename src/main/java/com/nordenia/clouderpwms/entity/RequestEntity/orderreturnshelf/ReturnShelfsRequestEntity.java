/*
 * Describes one return-shelf request: a vchcodes value, a KtypeId, a finish flag and the detail
 * rows. The fields are public and also have accessors, so they can be set either way, with no
 * checks.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf;

public class ReturnShelfsRequestEntity {

    /**
     * vchcodes : TR1712180001
     * KtypeId : 5663b0aa-3dfd-4e96-944d-0150810ecd7c
     * IsFinish : true
     * Details : [{"UnitSkuId":"5663b0aa-3d7d-4e96-944d-0150810ecd00","BaseUnitSkuId":"5663b0aa-3d7d-4e96-944d-0150810ecd00","AssQty":1,"ShelfId":"5663b0aa-3642-4d9b-9d24-0150810ecf44","Qty":3,"BatchNo":"87","Producedate":"87","ExpirationDate":"87"}]
     */

    public String vchcodes;
    public String KtypeId;
    public boolean IsFinish;
    /**
     * A single String, not a list. The rows, shaped like the array in the sample above, must
     * already be rendered as text. Their keys match the fields of ShelfDetailEntity.
     */
    public String Details;

    public String getVchcodes() {
        return vchcodes;
    }

    public void setVchcodes(String vchcodes) {
        this.vchcodes = vchcodes;
    }

    public String getKtypeId() {
        return KtypeId;
    }

    public void setKtypeId(String ktypeId) {
        this.KtypeId = ktypeId;
    }

    /**
     * The accessors are named isFinish/setFinish, so as a bean property this reads as finish,
     * while the field itself is IsFinish.
     */
    public boolean isFinish() {
        return IsFinish;
    }

    public void setFinish(boolean finish) {
        IsFinish = finish;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

}
