/*
 * Holds one line of an order being returned to a shelf: product and SKU identifiers, unit data,
 * three quantities, a shelf location, barcodes and display names. Apart from getShelf, every
 * getter and setter passes its field straight through. Equality and hashing use only the shelf and
 * baseskuid pair. Two lines for the same base SKU on the same shelf therefore count as one element
 * in a HashSet or one key in a HashMap, whatever their quantities or other fields hold.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf;

public class OrderDetailsEntity {

    private String id;
    private String orderdetailid;
    private String ptypeid;
    private String skuid;
    /**
     * unitrate is kept as a String while the three quantities below are doubles, so any arithmetic
     * that combines them needs the rate parsed first.
     */
    private String unit;
    private String unitrate;
    /**
     * The quantities are primitive doubles, so a line whose quantities were never set reads 0.0
     * rather than null.
     */
    private double assqty;
    private double qty;
    private double returnqty;
    private String pstatus;
    private String shelf;
    private String fullbarcode;
    private String xcode;
    private String usercode;
    private String pfullname;
    private String prop1name;
    private String prop2name;
    private String uname;
    private String baseskuid;
    private String basebarcode;
    private String imageurl;
    /**
     * The field name starts with an upper-case letter, so setStandard can assign it without this.:
     * the lower-case parameter does not shadow it.
     */
    private String Standard;
    private String baseunitname;

    private String unitskuid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderdetailid() {
        return orderdetailid;
    }

    public void setOrderdetailid(String orderdetailid) {
        this.orderdetailid = orderdetailid;
    }

    public String getPtypeid() {
        return ptypeid;
    }

    public void setPtypeid(String ptypeid) {
        this.ptypeid = ptypeid;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitrate() {
        return unitrate;
    }

    public void setUnitrate(String unitrate) {
        this.unitrate = unitrate;
    }

    public double getAssqty() {
        return assqty;
    }

    public void setAssqty(double assqty) {
        this.assqty = assqty;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getReturnqty() {
        return returnqty;
    }

    public void setReturnqty(double returnqty) {
        this.returnqty = returnqty;
    }

    public String getPstatus() {
        return pstatus;
    }

    public void setPstatus(String pstatus) {
        this.pstatus = pstatus;
    }

    public String getShelf() {
        // Returns the shelf in upper case, so a stored "a-01" reads as "A-01"; the field itself
        // keeps the case it was set with.
        return shelf.toUpperCase();
    }

    public void setShelf(String shelf) {
        this.shelf = shelf;
    }

    public String getFullbarcode() {
        return fullbarcode;
    }

    public void setFullbarcode(String fullbarcode) {
        this.fullbarcode = fullbarcode;
    }

    public String getXcode() {
        return xcode;
    }

    public void setXcode(String xcode) {
        this.xcode = xcode;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getPfullname() {
        return pfullname;
    }

    public void setPfullname(String pfullname) {
        this.pfullname = pfullname;
    }

    public String getProp1name() {
        return prop1name;
    }

    public void setProp1name(String prop1name) {
        this.prop1name = prop1name;
    }

    public String getProp2name() {
        return prop2name;
    }

    public void setProp2name(String prop2name) {
        this.prop2name = prop2name;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getBaseskuid() {
        return baseskuid;
    }

    public void setBaseskuid(String baseskuid) {
        this.baseskuid = baseskuid;
    }

    public String getBasebarcode() {
        return basebarcode;
    }

    public void setBasebarcode(String basebarcode) {
        this.basebarcode = basebarcode;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public String getBaseunitname() {
        return baseunitname;
    }

    public void setBaseunitname(String baseunitname) {
        this.baseunitname = baseunitname;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    @Override
    public boolean equals(Object o) {
        // Two details are equal when both shelf and baseskuid match. For an object of another type
        // the call falls to Object.equals, which is false for anything but this same instance.
        if (o instanceof OrderDetailsEntity){
            OrderDetailsEntity tmp = (OrderDetailsEntity) o;
            // shelf and baseskuid of this object must be non-null here, since equals is called on
            // them directly; quantities and every other field are ignored.
            return this.shelf.equals(tmp.shelf)&&this.baseskuid.equals(tmp.baseskuid);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal details get equal hashes; a
        // null field contributes 0. Example: shelf "A" (hash 65) with a null baseskuid gives 31 *
        // 65 + 0 = 2015.
        int result = shelf == null ? 0 : shelf.hashCode();
        return 31 * result + (baseskuid == null ? 0 : baseskuid.hashCode());
    }
}
