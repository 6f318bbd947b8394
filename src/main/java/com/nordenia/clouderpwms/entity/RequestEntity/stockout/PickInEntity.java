/*
 * Groups PickInDetailEntity lines under a single shelf id. Equality and hashing depend on the
 * shelf id alone, so collections treat entities for the same shelf as one entry, whatever their
 * sku lists hold.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockout;

import java.util.List;

public class PickInEntity {
    public String shelfid;
    public List<PickInDetailEntity> skulist;

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public List<PickInDetailEntity> getSkulist() {
        return skulist;
    }

    public void setSkulist(List<PickInDetailEntity> skulist) {
        this.skulist = skulist;
    }
    /**
     * Any two PickInEntity objects with equal shelfid values match, even when their skulist
     * contents differ. This instance's shelfid must be set before calling. A non-PickInEntity
     * argument falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PickInEntity) {
            PickInEntity pickInEntity= (PickInEntity) obj;
            return shelfid.equals(pickInEntity.shelfid);
        }
        return super.equals(obj);
    }

    /**
     * Kept consistent with equals by hashing shelfid only. A null shelfid gives 0.
     */
    @Override
    public int hashCode() {
        return shelfid == null ? 0 : shelfid.hashCode();
    }
}
