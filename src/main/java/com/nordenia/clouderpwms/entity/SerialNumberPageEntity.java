/*
 * Extends BaseSkuDetailEntity with per-item values for a serial-number page: two quantities, a
 * dlyorder, a BatchPageTypeEnum, an int flag, a shelf id, a list position and a list of
 * SerialNumber. Every accessor only reads or writes one field. Apart from shelfId, the fields have
 * package access, so classes in this package can change them without going through the setters.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class SerialNumberPageEntity extends BaseSkuDetailEntity {

    /**
     * Until set, the doubles hold 0.0 and the ints hold 0, while the string, enum and list fields
     * hold null.
     */
    double actualqty;

    double actualReceived;//已收货

    String dlyorder;

    BatchPageTypeEnum funcType;

    /**
     * The flag is kept as an int, so any integer can be stored, and nothing here limits it to 0 or
     * 1.
     */
    int sNEnabled;//序列号是否启用

    private String shelfId;//货位id

    /**
     * Callers set this value, and nothing in this class ties it to where the object actually sits
     * in a list.
     */
    int position;//列表位置

    List<SerialNumber> serialNOs;

    public String getDlyorder() {
        return dlyorder;
    }

    public void setDlyorder(String dlyorder) {
        this.dlyorder = dlyorder;
    }

    public double getActualqty() {
        return actualqty;
    }

    public void setActualqty(double actualqty) {
        this.actualqty = actualqty;
    }

    public BatchPageTypeEnum getFuncType() {
        return funcType;
    }

    public void setFuncType(BatchPageTypeEnum funcType) {
        this.funcType = funcType;
    }

    public double getActualReceived() {
        return actualReceived;
    }

    public void setActualReceived(double actualReceived) {
        this.actualReceived = actualReceived;
    }

    public int getsNEnabled() {
        return sNEnabled;
    }

    public void setsNEnabled(int sNEnabled) {
        this.sNEnabled = sNEnabled;
    }

    public List<SerialNumber> getSerialNOs() {
        return serialNOs;
    }

    public void setSerialNOs(List<SerialNumber> serialNOs) {
        this.serialNOs = serialNOs;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getShelfId() {
        return shelfId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }
}
