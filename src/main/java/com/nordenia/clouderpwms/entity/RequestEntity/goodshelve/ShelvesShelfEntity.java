/*
 * Describes a shelfid with a sourcetype, a sourceid and a list of ShelvesSkuListEntity lines, and
 * defines equality by shelfid alone. Two instances with the same shelfid but different skulist are
 * equal and share a hash code, so a HashSet or HashMap key keeps only one of them.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodshelve;

import java.util.List;

public class ShelvesShelfEntity {
    public String shelfid;
    public String sourcetype;
    public String sourceid;

    public List<ShelvesSkuListEntity> skulist;

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public List<ShelvesSkuListEntity> getSkulist() {
        return skulist;
    }

    public void setSkulist(List<ShelvesSkuListEntity> skulist) {
        this.skulist = skulist;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    @Override
    public boolean equals(Object obj) {
        // Against another ShelvesShelfEntity only shelfid is compared; an object of any other type
        // falls through to Object identity, which is false for it.
        if (obj instanceof ShelvesShelfEntity) {
            ShelvesShelfEntity other = (ShelvesShelfEntity) obj;
            return shelfid.equals(other.shelfid);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return shelfid == null ? 0 : shelfid.hashCode();
    }
}
