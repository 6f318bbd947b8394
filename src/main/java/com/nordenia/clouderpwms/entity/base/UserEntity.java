/*
 * Mutable holder for one account's session data: identity, credentials, token, company, the stock
 * list with one selected stock, a permission entity and flags for gesture, shelf, picking,
 * printing and checking behaviour. Each accessor reads or writes a single field with no
 * validation, defaults or copying, so lists and entities passed in stay shared with the caller.
 * Some accessor names differ from their fields: company is read through getCompanyName and
 * companyid through getCompanyID.
 */
package com.nordenia.clouderpwms.entity.base;

import com.nordenia.clouderpwms.entity.ReturnEntity.auth.PermissionEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.StockEntity;

import java.util.List;

public class UserEntity {
    private String id;
    /**
     * encryptPwd and password are separate fields with separate accessors; setting one never
     * changes the other.
     */
    private String encryptPwd;
    private String company;
    private String companyid;
    private String account;
    private String password;
    private String token;
    /**
     * Stored and returned as the same list reference, so edits made by callers show up here;
     * setSelectStock does not check that its argument is in this list.
     */
    private List<StockEntity> stock;
    private StockEntity selectStock;
    /**
     * Starts false while setGestureFlag starts true; every other boolean flag here starts false by
     * Java default.
     */
    private boolean hasGesture = false;
    private boolean setGestureFlag = true;
    private boolean isUseShelf;
    private boolean allowinputnumber;
    /**
     * Null until setPermissionEntity is called.
     */
    private PermissionEntity permissionEntity;
    /**
     * versionTag and serialnostrictcontrol are public, so they can be read or written directly as
     * well as through their accessors; valicode is package-private.
     */
    public int versionTag;
    public boolean serialnostrictcontrol;
    String valicode;
    /**
     * 是否为熟练账号
     */
    private boolean proficiency;
    /**
     * singlePickType, pickType and refreshdate are kept as raw strings; nothing here parses or
     * checks their contents.
     */
    private String singlePickType;
    private String pickType;
    private boolean isCollectPickBatch;
    /**
     * 打印模板是否打开
     */
    private boolean isPrinOpen;
    private String refreshdate;
    private boolean isFillCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEncryptPwd() {
        return encryptPwd;
    }

    public void setEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }

    public String getCompanyName() {
        return company;
    }

    public void setCompanyName(String company) {
        this.company = company;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Despite its getter name this overload stores its argument, writing the same field as
     * setPassword.
     */
    public void getPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCompanyID() {
        return companyid;
    }

    public void setCompanyID(String companyid) {
        this.companyid = companyid;
    }

    public List<StockEntity> getStock() {
        return stock;
    }

    public void setStock(List<StockEntity> stock) {
        this.stock = stock;
    }

    public StockEntity getSelectStock() {
        return selectStock;
    }

    public void setSelectStock(StockEntity selectStock) {
        this.selectStock = selectStock;
    }

    public boolean getHasGesture() {
        return hasGesture;
    }

    public void setHasGesture(boolean hasGesture) {
        this.hasGesture = hasGesture;
    }

    public boolean getSetGestureFlag() {
        return setGestureFlag;
    }

    public void setSetGestureFlag(boolean setGestureFlag) {
        this.setGestureFlag = setGestureFlag;
    }

    /**
     * Bean-style is/set names for the isUseShelf field; isCollectPickBatch, isPrinOpen and
     * isFillCheck follow the same pattern.
     */
    public boolean isUseShelf() {
        return isUseShelf;
    }

    public void setUseShelf(boolean useShelf) {
        isUseShelf = useShelf;
    }

    public boolean getAllowInputNumber() {
        return allowinputnumber;
    }

    public void setAllowInputNumber(boolean allowinputnumber) {
        this.allowinputnumber = allowinputnumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public PermissionEntity getPermissionEntity() {
        return permissionEntity;
    }

    public void setPermissionEntity(PermissionEntity permissionEntity) {
        this.permissionEntity = permissionEntity;
    }

    public boolean getSerialnostrictcontrol() {
        return serialnostrictcontrol;
    }

    public void setSerialnostrictcontrol(boolean serialnostrictcontrol) {
        this.serialnostrictcontrol = serialnostrictcontrol;
    }

    /**
     * Returns 0 until a value is set.
     */
    public int getVersionTag() {
        return versionTag;
    }

    public void setVersionTag(int versionTag) {
        this.versionTag = versionTag;
    }

    public String getValicode() {
        return valicode;
    }

    public void setValicode(String valicode) {
        this.valicode = valicode;
    }

    public boolean isProficiency() {
        return proficiency;
    }

    public void setProficiency(boolean proficiency) {
        this.proficiency = proficiency;
    }

    public String getSinglePickType() {
        return singlePickType;
    }

    public void setSinglePickType(String singlePickType) {
        this.singlePickType = singlePickType;
    }

    public String getPickType() {
        return pickType;
    }

    public void setPickType(String pickType) {
        this.pickType = pickType;
    }

    public boolean isCollectPickBatch() {
        return isCollectPickBatch;
    }

    public void setCollectPickBatch(boolean collectPickBatch) {
        isCollectPickBatch = collectPickBatch;
    }

    public boolean isPrinOpen() {
        return isPrinOpen;
    }

    public void setPrinOpen(boolean printOpen) {
        isPrinOpen = printOpen;
    }

    public String getRefreshdate() {
        return refreshdate;
    }

    public void setRefreshdate(String refreshdate) {
        this.refreshdate = refreshdate;
    }

    public boolean isFillCheck() {
        return isFillCheck;
    }

    public void setFillCheck(boolean fillCheck) {
        isFillCheck = fillCheck;
    }
}
