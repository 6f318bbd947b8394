/*
 * Holds the result of a barcode lookup: an int BarcodeType plus three nested parts, a
 * PTypeQueryEntity, a ShelfQueryEntity and an OrderQueryEntity, each reached through a plain
 * getter and setter pair on the outer object. GetBarcodeQueryEntity carries one of these as its
 * Result. No method here reads BarcodeType or checks which nested part is set, so callers decide
 * which of PType, Shelf or Order to read. Any part never assigned stays null. All members only
 * store and return values, with no validation or copying.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.weight;

import java.util.List;

public class BarcodeQueryEntity {

    /**
     * A primitive int, so it reads 0 when never set; nothing in this class links its value to
     * which nested part is filled.
     */
    private int BarcodeType;
    /**
     * These three references start as null and the getters return them unchanged, so check for
     * null before reading fields of a part.
     */
    private PTypeQueryEntity PType;
    private ShelfQueryEntity Shelf;
    private OrderQueryEntity Order;

    public int getBarcodeType() {
        return BarcodeType;
    }

    public void setBarcodeType(int barcodeType) {
        BarcodeType = barcodeType;
    }

    public PTypeQueryEntity getPType() {
        return PType;
    }

    public void setPType(PTypeQueryEntity PType) {
        this.PType = PType;
    }

    public ShelfQueryEntity getShelf() {
        return Shelf;
    }

    public void setShelf(ShelfQueryEntity Shelf) {
        this.Shelf = Shelf;
    }

    public OrderQueryEntity getOrder() {
        return Order;
    }

    public void setOrder(OrderQueryEntity Order) {
        this.Order = Order;
    }

    /**
     * Declared without static, so this is an inner class: code outside BarcodeQueryEntity can only
     * create one with an enclosing instance, as in outer.new OrderQueryEntity(), unlike the static
     * PTypeQueryEntity.
     */
    public class OrderQueryEntity {

        private String OrderFormID;
        private String Number;
        private String OrderTradeID;
        private String OrderFormStatus;
        /**
         * Weight, PTypeWeight and FreightFee are separate doubles with no link between them here;
         * each defaults to 0.0, so an unset value cannot be told apart from a real zero.
         */
        private double Weight;
        /**
         * This int Status sits beside the String OrderFormStatus; the two are stored independently
         * and neither is derived from the other.
         */
        private int Status;
        private String FreightBillNo;
        private String ReceiverProvince;
        private String ReceiverCity;
        private String ReceiverDistrict;
        private String ReceiverAddress;
        private String FreightCompany;
        private double PTypeWeight;
        private double FreightFee;
        /**
         * Holds the list reference as given: setGoodsList stores it and getGoodsList returns that
         * same object, so edits made through either side show on the other. It is null until set.
         */
        private List<GoodsQueryEntity> GoodsList;

        public String getOrderFormID() {
            return OrderFormID;
        }

        public void setOrderFormID(String OrderFormID) {
            this.OrderFormID = OrderFormID;
        }

        public String getNumber() {
            return Number;
        }

        public void setNumber(String Number) {
            this.Number = Number;
        }

        public String getOrderTradeID() {
            return OrderTradeID;
        }

        public void setOrderTradeID(String OrderTradeID) {
            this.OrderTradeID = OrderTradeID;
        }

        public String getOrderFormStatus() {
            return OrderFormStatus;
        }

        public void setOrderFormStatus(String OrderFormStatus) {
            this.OrderFormStatus = OrderFormStatus;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getFreightBillNo() {
            return FreightBillNo;
        }

        public void setFreightBillNo(String FreightBillNo) {
            this.FreightBillNo = FreightBillNo;
        }

        public String getReceiverProvince() {
            return ReceiverProvince;
        }

        public void setReceiverProvince(String ReceiverProvince) {
            this.ReceiverProvince = ReceiverProvince;
        }

        public String getReceiverCity() {
            return ReceiverCity;
        }

        public void setReceiverCity(String ReceiverCity) {
            this.ReceiverCity = ReceiverCity;
        }

        public String getReceiverDistrict() {
            return ReceiverDistrict;
        }

        public void setReceiverDistrict(String ReceiverDistrict) {
            this.ReceiverDistrict = ReceiverDistrict;
        }

        public String getReceiverAddress() {
            return ReceiverAddress;
        }

        public void setReceiverAddress(String ReceiverAddress) {
            this.ReceiverAddress = ReceiverAddress;
        }

        public String getFreightCompany() {
            return FreightCompany;
        }

        public void setFreightCompany(String FreightCompany) {
            this.FreightCompany = FreightCompany;
        }

        public double getPTypeWeight() {
            return PTypeWeight;
        }

        public void setPTypeWeight(double PTypeWeight) {
            this.PTypeWeight = PTypeWeight;
        }

        public double getFreightFee() {
            return FreightFee;
        }

        public void setFreightFee(double FreightFee) {
            this.FreightFee = FreightFee;
        }

        public List<GoodsQueryEntity> getGoodsList() {
            return GoodsList;
        }

        public void setGoodsList(List<GoodsQueryEntity> GoodsList) {
            this.GoodsList = GoodsList;
        }

    }

    /**
     * Static, so it can be created without a BarcodeQueryEntity instance, unlike the order and
     * shelf parts.
     */
    public static class PTypeQueryEntity {

        private String PTypeID;
        private String Barcode;
        private double URate;
        private String UserCode;
        /**
         * Prop1 to Prop3 and PropName1 to PropName3 are six independent strings; nothing here
         * pairs them or checks them.
         */
        private String Prop1;
        private String Prop2;
        private String Prop3;
        private double Qty;
        private String PTypeName;
        private String SkuID;
        private String OriginalBarcode;
        private String PropName1;
        private String PropName2;
        private String PropName3;
        /**
         * Lower-case, unlike the other fields; its accessors are getUnitskuid and setUnitskuid.
         */
        private String unitskuid;

        public String getPTypeID() {
            return PTypeID;
        }

        public void setPTypeID(String PTypeID) {
            this.PTypeID = PTypeID;
        }

        public String getBarcode() {
            return Barcode;
        }

        public void setBarcode(String Barcode) {
            this.Barcode = Barcode;
        }

        public double getQty() {
            return Qty;
        }

        public void setQty(double Qty) {
            this.Qty = Qty;
        }

        public double getURate() {
            return URate;
        }

        public void setURate(double URate) {
            this.URate = URate;
        }

        public String getPTypeName() {
            return PTypeName;
        }

        public void setPTypeName(String PTypeName) {
            this.PTypeName = PTypeName;
        }

        public String getUserCode() {
            return UserCode;
        }

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public String getProp1() {
            return Prop1;
        }

        public void setProp1(String Prop1) {
            this.Prop1 = Prop1;
        }

        public String getProp2() {
            return Prop2;
        }

        public void setProp2(String Prop2) {
            this.Prop2 = Prop2;
        }

        public String getProp3() {
            return Prop3;
        }

        public void setProp3(String Prop3) {
            this.Prop3 = Prop3;
        }

        public String getPropName1() {
            return PropName1;
        }

        public void setPropName1(String propName1) {
            PropName1 = propName1;
        }

        public String getPropName2() {
            return PropName2;
        }

        public void setPropName2(String propName2) {
            PropName2 = propName2;
        }

        public String getPropName3() {
            return PropName3;
        }

        public void setPropName3(String propName3) {
            PropName3 = propName3;
        }

        public String getSkuID() {
            return SkuID;
        }

        public void setSkuID(String skuID) {
            SkuID = skuID;
        }

        public String getOriginalBarcode() {
            return OriginalBarcode;
        }

        public void setOriginalBarcode(String originalBarcode) {
            OriginalBarcode = originalBarcode;
        }

        public String getUnitskuid() {
            return unitskuid;
        }

        public void setUnitskuid(String unitskuid) {
            this.unitskuid = unitskuid;
        }
    }

    /**
     * Also an inner class without static, so it needs an enclosing BarcodeQueryEntity to be
     * created directly. Its int Status is separate from the order's Status.
     */
    public class ShelfQueryEntity {

        private String ProfileID;
        private String KTypeID;
        private String ID;
        private String ShelfName;
        private int Status;

        public String getProfileID() {
            return ProfileID;
        }

        public void setProfileID(String ProfileID) {
            this.ProfileID = ProfileID;
        }

        public String getKTypeID() {
            return KTypeID;
        }

        public void setKTypeID(String KTypeID) {
            this.KTypeID = KTypeID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getShelfName() {
            return ShelfName;
        }

        public void setShelfName(String ShelfName) {
            this.ShelfName = ShelfName;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
