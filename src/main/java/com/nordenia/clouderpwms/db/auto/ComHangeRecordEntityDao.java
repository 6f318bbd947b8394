/*
 * Maps ComHangeRecordEntity to the table COM_HANGE_RECORD_ENTITY: an autoincrement _id plus the
 * text columns stockid, operator, typeid and draft. greenDAO's AbstractDao calls bindValues to
 * fill insert and update statements, and readKey or readEntity to turn cursor rows back into
 * entities. Column order 0..4 must agree across Properties, CREATE TABLE, the 1-based bind indexes
 * and the cursor offsets. A null id marks an entity not yet stored: it is left unbound so SQLite
 * assigns one, and updateKeyAfterInsert writes that id back.
 */
package com.nordenia.clouderpwms.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;

/**
 * DAO for table "COM_HANGE_RECORD_ENTITY" (in the form greenDAO 3.2.2's generator writes).
 */
public class ComHangeRecordEntityDao extends AbstractDao<ComHangeRecordEntity, Long> {

    public static final String TABLENAME = "COM_HANGE_RECORD_ENTITY";

    /**
     * Properties of entity ComHangeRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to its offset; "id" is the
         * entity property, "_id" the column, and true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Stockid = new Property(1, String.class, "stockid", false, "STOCKID");
        public final static Property Operator = new Property(2, String.class, "operator", false, "OPERATOR");
        public final static Property Typeid = new Property(3, String.class, "typeid", false, "TYPEID");
        public final static Property Draft = new Property(4, String.class, "draft", false, "DRAFT");
    }


    public ComHangeRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public ComHangeRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing;
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COM_HANGE_RECORD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STOCKID\" TEXT," + // 1: stockid
                "\"OPERATOR\" TEXT," + // 2: operator
                "\"TYPEID\" TEXT," + // 3: typeid
                "\"DRAFT\" TEXT);"); // 4: draft
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COM_HANGE_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComHangeRecordEntity entity) {
        // Null fields are skipped rather than bound, so without clearing, a reused statement would
        // keep the previous entity's value in that slot. Column i binds at index i+1.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id is NULL, and on insert SQLite gives the row the next id.
            stmt.bindLong(1, id);
        }

        String stockid = entity.getStockid();
        if (stockid != null) {
            stmt.bindString(2, stockid);
        }

        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(3, operator);
        }

        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(4, typeid);
        }

        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(5, draft);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComHangeRecordEntity entity) {
        // Same bindings as the DatabaseStatement variant above; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String stockid = entity.getStockid();
        if (stockid != null) {
            stmt.bindString(2, stockid);
        }

        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(3, operator);
        }

        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(4, typeid);
        }

        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(5, draft);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so its five columns
        // are read at offset+0..offset+4; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ComHangeRecordEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order id, stockid, operator, typeid, draft, which
        // matches the column order.
        ComHangeRecordEntity entity = new ComHangeRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stockid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // operator
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // draft
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ComHangeRecordEntity entity, int offset) {
        // Overwrites every field of the given instance, setting null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStockid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOperator(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDraft(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(ComHangeRecordEntity entity, long rowId) {
        // The insert's rowId becomes the entity's id, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ComHangeRecordEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComHangeRecordEntity entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() be used on this entity type.
        return true;
    }

}
