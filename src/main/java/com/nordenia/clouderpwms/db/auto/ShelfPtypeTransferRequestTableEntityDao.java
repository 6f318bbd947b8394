/*
 * Maps ShelfPtypeTransferRequestTableEntity objects to rows of
 * SHELF_PTYPE_TRANSFER_REQUEST_TABLE_ENTITY through greenDAO's AbstractDao. The eight Properties
 * ordinals set the order used everywhere: column order in createTable, bind index (ordinal plus
 * one) in both bindValues overloads, and cursor position (offset plus ordinal) in readKey and
 * readEntity. String fields are nullable and skipped when null. operateType and sourcetype are
 * primitive ints, so they are always bound and always read, never null. updateKeyAfterInsert
 * completes each insert by copying SQLite's row id into the object.
 */
package com.nordenia.clouderpwms.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.nordenia.clouderpwms.db.model.ShelfPtypeTransferRequestTableEntity;

/**
 * DAO for table "SHELF_PTYPE_TRANSFER_REQUEST_TABLE_ENTITY" (in the form greenDAO 3.2.2's generator writes).
 */
public class ShelfPtypeTransferRequestTableEntityDao extends AbstractDao<ShelfPtypeTransferRequestTableEntity, Long> {

    /**
     * DaoConfig reads this field to find the table name, so it must stay equal to the quoted name
     * in createTable and dropTable.
     */
    public static final String TABLENAME = "SHELF_PTYPE_TRANSFER_REQUEST_TABLE_ENTITY";

    /**
     * Properties of entity ShelfPtypeTransferRequestTableEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is ordinal 0, stored in the _id column and marked as the primary key by the true
         * flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RequestId = new Property(1, String.class, "requestId", false, "REQUEST_ID");
        public final static Property Ktypeid = new Property(2, String.class, "ktypeid", false, "KTYPEID");
        /**
         * int.class rather than Integer makes this column INTEGER NOT NULL, and the same holds for
         * Sourcetype.
         */
        public final static Property OperateType = new Property(3, int.class, "operateType", false, "OPERATE_TYPE");
        public final static Property Sourcetype = new Property(4, int.class, "sourcetype", false, "SOURCETYPE");
        public final static Property Sourceid = new Property(5, String.class, "sourceid", false, "SOURCEID");
        public final static Property SourceNumber = new Property(6, String.class, "sourceNumber", false, "SOURCE_NUMBER");
        public final static Property Details = new Property(7, String.class, "details", false, "DETAILS");
    }


    public ShelfPtypeTransferRequestTableEntityDao(DaoConfig config) {
        super(config);
    }

    public ShelfPtypeTransferRequestTableEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // OPERATE_TYPE and SOURCETYPE are NOT NULL because their fields are primitive ints; the
        // TEXT columns, including DETAILS, accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHELF_PTYPE_TRANSFER_REQUEST_TABLE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REQUEST_ID\" TEXT," + // 1: requestId
                "\"KTYPEID\" TEXT," + // 2: ktypeid
                "\"OPERATE_TYPE\" INTEGER NOT NULL ," + // 3: operateType
                "\"SOURCETYPE\" INTEGER NOT NULL ," + // 4: sourcetype
                "\"SOURCEID\" TEXT," + // 5: sourceid
                "\"SOURCE_NUMBER\" TEXT," + // 6: sourceNumber
                "\"DETAILS\" TEXT);"); // 7: details
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHELF_PTYPE_TRANSFER_REQUEST_TABLE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShelfPtypeTransferRequestTableEntity entity) {
        // The statement may be reused, so bindings are cleared first; each null string skipped
        // below then becomes NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next AUTOINCREMENT row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(2, requestId);
        }

        String ktypeid = entity.getKtypeid();
        if (ktypeid != null) {
            stmt.bindString(3, ktypeid);
        }

        // Ints are bound without a null check because they cannot be null; for example,
        // operateType 2 binds 2 at index 4 (ordinal 3).
        stmt.bindLong(4, entity.getOperateType());

        stmt.bindLong(5, entity.getSourcetype());

        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(6, sourceid);
        }

        String sourceNumber = entity.getSourceNumber();
        if (sourceNumber != null) {
            stmt.bindString(7, sourceNumber);
        }

        String details = entity.getDetails();
        if (details != null) {
            // details is ordinal 7, so it binds at index 8, the last placeholder.
            stmt.bindString(8, details);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
     * overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShelfPtypeTransferRequestTableEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(2, requestId);
        }

        String ktypeid = entity.getKtypeid();
        if (ktypeid != null) {
            stmt.bindString(3, ktypeid);
        }

        stmt.bindLong(4, entity.getOperateType());

        stmt.bindLong(5, entity.getSourcetype());

        String sourceid = entity.getSourceid();
        if (sourceid != null) {
            stmt.bindString(6, sourceid);
        }

        String sourceNumber = entity.getSourceNumber();
        if (sourceNumber != null) {
            stmt.bindString(7, sourceNumber);
        }

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(8, details);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0, returning null for a NULL column rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShelfPtypeTransferRequestTableEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 7 into the constructor in Properties order. The
        // two ints use getInt with no null check because their columns are NOT NULL; with offset
        // 0, operateType comes from column 3 and sourcetype from column 4.
        ShelfPtypeTransferRequestTableEntity entity = new ShelfPtypeTransferRequestTableEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // requestId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ktypeid
            cursor.getInt(offset + 3), // operateType
            cursor.getInt(offset + 4), // sourcetype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sourceid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sourceNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // details
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShelfPtypeTransferRequestTableEntity entity, int offset) {
        // Fills an existing object through its setters, using the same offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequestId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKtypeid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOperateType(cursor.getInt(offset + 3));
        entity.setSourcetype(cursor.getInt(offset + 4));
        entity.setSourceid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSourceNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDetails(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(ShelfPtypeTransferRequestTableEntity entity, long rowId) {
        // Stores the row id SQLite chose in the object; for example, rowId 4 makes getId() return
        // 4, so a later update or delete targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShelfPtypeTransferRequestTableEntity entity) {
        // A null entity yields a null key rather than a failure.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShelfPtypeTransferRequestTableEntity entity) {
        // Returns true once the id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to refresh objects in place through the setter form of readEntity.
        return true;
    }

}
