/*
 * Represents one stop on a pick route for display: a shelf (id and full name), the route's sn,
 * whether it has been picked, the units left unpicked, an order count and the goods on that shelf.
 * Every count is a stored value that callers set. Nothing is derived from mGoodsList, so unPicked,
 * totalGoods and the list only agree if callers keep them in step.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;

import java.util.List;

public class PickRouteShowEntity {
    //线路单的sn
    public String sn;
    //货位名称
    public String Shelffullname;
    //拣货状态
    private boolean pickState;
    //该货位未拣货的数量
    public int unPicked;
    //货位id
    public String shelfid;

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public void setUnPicked(int unPicked) {
        this.unPicked = unPicked;
    }

    /**
     * Set by callers only; nothing here counts orders from mGoodsList.
     */
    public int orderNum;
    //当前货位的商品
    public List<PickDetailReturnEntity> mGoodsList;

    public boolean getPickState() {
        return pickState;
    }

    public void setPickState(boolean pickState) {
        this.pickState = pickState;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getShelffullname() {
        return Shelffullname;
    }

    public void setShelffullname(String shelffullname) {
        Shelffullname = shelffullname;
    }

    /**
     * Returns the stored number as set, not a count of unpicked goods in mGoodsList.
     */
    public int getUnPicked() {
        return unPicked;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public List<PickDetailReturnEntity> getmGoodsList() {
        return mGoodsList;
    }

    public void setmGoodsList(List<PickDetailReturnEntity> mGoodsList) {
        this.mGoodsList = mGoodsList;
    }


    /**
     * Private and set independently, unlike the public counters, so it may differ from the size of
     * mGoodsList.
     */
    private int totalGoods; //总共的商品

    public int getTotalGoods() {
        return totalGoods;
    }

    public void setTotalGoods(int totalGoods) {
        this.totalGoods = totalGoods;
    }
}
