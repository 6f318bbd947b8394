/*
 * Carries a ktypeid and a details string, and hands details back through fastjson's
 * JSON.toJSONString, so the getter returns a JSON-encoded form of the stored text, not the text
 * itself. The nested Details type models one item with a ptypeid, a list of SerialNumber values,
 * an int sNEnabled and an int goodsQty, while the outer class keeps details only as a String.
 */
package com.nordenia.clouderpwms.entity.RequestEntity;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;

import java.util.List;

public class CheckSerialNumberRequest {
    private String details;

    private String ktypeid;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    /**
     * Serializing a String with fastjson wraps it in quotes and escapes inner quotes, so a stored
     * [{"a":1}] comes back as "[{\"a\":1}]".
     */
    public String getDetails() {
        return JSON.toJSONString(details);
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public static class Details {

        /**
         * ptypeid
         */
        private String ptypeid;

        /**
         * skusn
         */
        private List<SerialNumber> serialNOs;

        /**
         * Primitive int, so it reads 0 when never set, the same as an explicit 0; goodsQty behaves
         * the same way.
         */
        private int sNEnabled;

        /**
         * 数量
         */
        private int goodsQty;

        public String getPtypeid() {
            return ptypeid;
        }

        public void setPtypeid(String ptypeid) {
            this.ptypeid = ptypeid;
        }

        public List<SerialNumber> getSerialNOs() {
            return serialNOs;
        }

        public void setSerialNOs(List<SerialNumber> serialNOs) {
            this.serialNOs = serialNOs;
        }

        public int getsNEnabled() {
            return sNEnabled;
        }

        public void setsNEnabled(int sNEnabled) {
            this.sNEnabled = sNEnabled;
        }

        public int getGoodsQty() {
            return goodsQty;
        }

        public void setGoodsQty(int goodsQty) {
            this.goodsQty = goodsQty;
        }
    }
}
