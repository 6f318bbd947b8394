/*
 * Plain mutable holder for one set of values: a batch, a package count kept as text, a
 * DispatchCompanyEntity, an EtypesEntity, a disPeople name, a phone, a platenum, a list of
 * DeliverEntity records and a freightbtypeid. It has no logic of its own. Each getter returns its
 * field as last set and each setter overwrites it without checks, so the strings, objects and list
 * stay null until set.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.DeliverEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.DispatchCompanyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.EtypesEntity;

import java.util.List;

public class SelfCheckSubEntity {
    private String batch;
    /**
     * The package count is a String rather than a number, so callers must parse it themselves, and
     * nothing here checks that it is numeric.
     */
    private String pkgcount;
    private DispatchCompanyEntity disCompany;
    private EtypesEntity etype;
    private String disPeople;
    private String phone;
    private String platenum;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made to the list on either side show on both.
     */
    private List<DeliverEntity> vchcodes;
    private String freightbtypeid;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getPkgcount() {
        return pkgcount;
    }

    public void setPkgcount(String pkgcount) {
        this.pkgcount = pkgcount;
    }

    public DispatchCompanyEntity getDisCompany() {
        return disCompany;
    }

    public void setDisCompany(DispatchCompanyEntity disCompany) {
        this.disCompany = disCompany;
    }

    public EtypesEntity getEtype() {
        return etype;
    }

    public void setEtype(EtypesEntity etype) {
        this.etype = etype;
    }

    public String getDisPeople() {
        return disPeople;
    }

    public void setDisPeople(String disPeople) {
        this.disPeople = disPeople;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlatenum() {
        return platenum;
    }

    public void setPlatenum(String platenum) {
        this.platenum = platenum;
    }

    public List<DeliverEntity> getVchcodes() {
        return vchcodes;
    }

    public void setVchcodes(List<DeliverEntity> vchcodes) {
        this.vchcodes = vchcodes;
    }

    public String getFreightbtypeid() {
        return freightbtypeid;
    }

    public void setFreightbtypeid(String freightbtypeid) {
        this.freightbtypeid = freightbtypeid;
    }
}
