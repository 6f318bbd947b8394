/*
 * Plain entity for one row of SHELF_DATA_TABLE, in which every field except id is a string that
 * may be null. ShelfDataTableDao creates it through the all-fields constructor or updates it
 * through the setters.
 */
package com.nordenia.clouderpwms.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A temporary working area shelf (暂存区货位) of a stock, as shelf.zcq.query gave it at the last
 * start of the main screen for that user and stock. sectiontype holds
 * TempWorkingAreaEnum.getValue() as text.
 */
@Entity
public class ShelfDataTable {

    /**
     * Null until inserted; ShelfDataTableDao then sets it from the row id SQLite assigned.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * 货位id
     */
    private String shelfID;

    /**
     * 货位全名
     */
    private String fullname;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 仓库id
     */
    private String ktypeid;

    /**
     * 货区类型
     */
    private String sectiontype;

    /**
     * 货位类型
     */
    private String shelftype;

    /**
     * Parameters follow Properties ordinals 0 to 6, the order in which
     * ShelfDataTableDao.readEntity passes cursor columns.
     */
    public ShelfDataTable(Long id, String shelfID, String fullname, String userId, String ktypeid, String sectiontype, String shelftype) {
        this.id = id;
        this.shelfID = shelfID;
        this.fullname = fullname;
        this.userId = userId;
        this.ktypeid = ktypeid;
        this.sectiontype = sectiontype;
        this.shelftype = shelftype;
    }

    /**
     * Used when building an object field by field; fields left unset are stored as NULL.
     */
    public ShelfDataTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShelfID() {
        return this.shelfID;
    }

    public void setShelfID(String shelfID) {
        this.shelfID = shelfID;
    }

    public String getFullname() {
        return this.fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKtypeid() {
        return this.ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getSectiontype() {
        return this.sectiontype;
    }

    public void setSectiontype(String sectiontype) {
        this.sectiontype = sectiontype;
    }

    public String getShelftype() {
        return this.shelftype;
    }

    public void setShelftype(String shelftype) {
        this.shelftype = shelftype;
    }
}
