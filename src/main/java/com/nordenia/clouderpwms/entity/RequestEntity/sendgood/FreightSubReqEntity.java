/*
 * Collects a freight submission: a freight party ID, the warehouse KtypeId, a package count and
 * details, the distribution company's ID and name, plate number, person and phone, plus etypeid
 * and batchnumber. Every field is a public String, so counts and phone numbers are never checked
 * as numbers.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.sendgood;

public class FreightSubReqEntity {

    public String FreightBtypeId;//物流编号
    public String KtypeId;//仓库
    /**
     * Kept as text, so a value such as "3" passes through unchanged and no arithmetic or range
     * check happens here.
     */
    public String PackageCount;//包裹数
    public String Details;//详细
    public String DistributionCompanyId;//配送公司编号
    public String PlateNumber;//车牌号码
    public String DistributionPerson;//配送人
    public String Phone;//电话
    public String DistributionCompanyName;//配送公司名称
    /**
     * These two names are lowercase unlike the other fields, so a field-based serializer emits
     * them in that case.
     */
    public String etypeid;
    public String batchnumber;

    public String getBatchnumber() {
        return batchnumber;
    }

    public void setBatchnumber(String batchnumber) {
        this.batchnumber = batchnumber;
    }

    public String getEtypeid() {
        return etypeid;
    }

    public void setEtypeid(String etypeid) {
        this.etypeid = etypeid;
    }

    public String getFreightBtypeId() {
        return FreightBtypeId;
    }

    /**
     * Each setter writes the capitalised field directly. The parameter differs in case, so no this
     * qualifier is needed, but giving the parameter the field's exact name would turn the line
     * into a self-assignment.
     */
    public void setFreightBtypeId(String freightBtypeId) {
        FreightBtypeId = freightBtypeId;
    }

    public String getKtypeId() {
        return KtypeId;
    }

    public void setKtypeId(String ktypeId) {
        KtypeId = ktypeId;
    }

    public String getPackageCount() {
        return PackageCount;
    }

    public void setPackageCount(String packageCount) {
        PackageCount = packageCount;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getDistributionCompanyId() {
        return DistributionCompanyId;
    }

    public void setDistributionCompanyId(String distributionCompanyId) {
        DistributionCompanyId = distributionCompanyId;
    }

    public String getDistributionPerson() {
        return DistributionPerson;
    }

    public void setDistributionPerson(String distributionPerson) {
        DistributionPerson = distributionPerson;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public String getDistributionCompanyName() {
        return DistributionCompanyName;
    }

    public void setDistributionCompanyName(String distributionCompanyName) {
        DistributionCompanyName = distributionCompanyName;
    }
}
