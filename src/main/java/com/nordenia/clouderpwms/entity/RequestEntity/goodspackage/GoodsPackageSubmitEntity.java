/*
 * Holds the values of one package submission: header fields describing the order, shop, freight
 * and package, plus a list of Detail rows, each giving an item and the quantity placed in the
 * package. It is a plain mutable holder with a getter and setter per field and no logic. Nothing
 * is computed, defaulted or checked, so values come back exactly as they were set.
 * OrderEncasesDetailEntity nests one of these inside its orderencases field.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodspackage;

import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;

import java.util.List;

public class GoodsPackageSubmitEntity{
    /**
     * These fields have no access modifier, so other classes in this same package can read and
     * write them directly without going through the accessors below.
     */
    String id;
    String tradeid;
    String btypename;
    String freightname;
    String customershopaccount;
    String eshopname;
    /**
     * Held as a String here, while OrderPackageOperatorEntity keeps printStatus as an int, so
     * moving a value between the two needs a conversion.
     */
    String printstatus;
    String encaseetypeid;
    /**
     * A primitive int, so it reads 0 until set and cannot express "not set" apart from 0.
     */
    int encasestatus;
    String encasenumber;
    String freightbillno;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getBtypename() {
        return btypename;
    }

    public void setBtypename(String btypename) {
        this.btypename = btypename;
    }

    public String getFreightname() {
        return freightname;
    }

    public void setFreightname(String freightname) {
        this.freightname = freightname;
    }

    public String getEncasenumber() {
        return encasenumber;
    }

    public void setEncasenumber(String encasenumber) {
        this.encasenumber = encasenumber;
    }

    public String getEncaseetypeid() {
        return encaseetypeid;
    }

    public void setEncaseetypeid(String encaseetypeid) {
        this.encaseetypeid = encaseetypeid;
    }

    public int getEncasestatus() {
        return encasestatus;
    }

    public void setEncasestatus(int encasestatus) {
        this.encasestatus = encasestatus;
    }

    public String getCustomershopaccount() {
        return customershopaccount;
    }

    public void setCustomershopaccount(String customershopaccount) {
        this.customershopaccount = customershopaccount;
    }

    public String getEshopname() {
        return eshopname;
    }

    public void setEshopname(String eshopname) {
        this.eshopname = eshopname;
    }

    public String getPrintstatus() {
        return printstatus;
    }

    public void setPrintstatus(String printstatus) {
        this.printstatus = printstatus;
    }

    /**
     * Stays null until setDetails is called. getDetails hands back this same list object, so edits
     * made through it change this entity's rows.
     */
    List<Detail> details;


    public List<Detail> getDetails() {
        return details;
    }

    public String getFreightbillno() {
        return freightbillno;
    }

    public void setFreightbillno(String freightbillno) {
        this.freightbillno = freightbillno;
    }

    /**
     * A static nested class, so a Detail can be built on its own without an enclosing
     * GoodsPackageSubmitEntity. Each instance is one item row of the submission.
     */
    public static class Detail {
        String detailid;
        String ptypeid;


        String skuid;
        /**
         * A double, so fractional quantities are allowed, and it reads 0.0 until set.
         */
        double encaseqty;
        /**
         * Uses the SerialNumber type from the ReturnEntity package. It is null until setSnnoList
         * is called, and the getter returns the stored list itself.
         */
        List<SerialNumber> snnoList;
        /**
         * The batch and date values are kept as plain strings. Nothing here parses them or checks
         * their format, and unlike ShelfDetailEntity the getters return null when unset.
         */
        private String batchNo;//批号
        private String produceDate;//生产日期
        private String expirationDate;//失效日期
        private String baseUnitName;//辅助单位显示用
        private String ptypeName;
        private String fullbarcode;
        private String imgUrl;
        private String ptypeCode;
        private String standard;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }



        public String getDetailid() {
            return detailid;
        }

        public void setDetailid(String detailid) {
            this.detailid = detailid;
        }

        public double getEncaseqty() {
            return encaseqty;
        }

        public void setEncaseqty(double encaseqty) {
            this.encaseqty = encaseqty;
        }

        public List<SerialNumber> getSnnoList() {
            return snnoList;
        }

        public void setSnnoList(List<SerialNumber> snnoList) {
            this.snnoList = snnoList;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }



        public String getPtypeid() {
            return ptypeid;
        }

        public void setPtypeid(String ptypeid) {
            this.ptypeid = ptypeid;
        }


        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getProduceDate() {
            return produceDate;
        }

        public void setProduceDate(String produceDate) {
            this.produceDate = produceDate;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public String getBaseUnitName() {
            return baseUnitName;
        }

        public void setBaseUnitName(String baseUnitName) {
            this.baseUnitName = baseUnitName;
        }

        public String getPtypeName() {
            return ptypeName;
        }

        public void setPtypeName(String ptypeName) {
            this.ptypeName = ptypeName;
        }

        public String getFullbarcode() {
            return fullbarcode;
        }

        public void setFullbarcode(String fullbarcode) {
            this.fullbarcode = fullbarcode;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getPtypeCode() {
            return ptypeCode;
        }

        public void setPtypeCode(String ptypeCode) {
            this.ptypeCode = ptypeCode;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }
    }

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    /**
     * Declared after its accessors. Java allows this because a field is in scope across the whole
     * class body.
     */
    String vchcode;

    public String getEncaseTypeName() {
        return encaseTypeName;
    }

    public void setEncaseTypeName(String encaseTypeName) {
        this.encaseTypeName = encaseTypeName;
    }

    //封装类型名称（瓦楞纸箱 塑料筐子之类的
    String encaseTypeName;

    /**
     * Replaces the stored reference without copying, so later changes to the caller's list are
     * seen through getDetails.
     */
    public void setDetails(List<Detail> details) {
        this.details = details;
    }
}
