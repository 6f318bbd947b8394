/*
 * Maps ShelfDataTable objects to rows of SHELF_DATA_TABLE through greenDAO's AbstractDao.
 * bindValues writes fields into statements at indexes one higher than their Properties ordinals,
 * and readKey and readEntity read them back at offset plus ordinal. All six data columns are
 * nullable TEXT, so every field takes the same path: it is bound only when non-null and read back
 * as null where the column is NULL. After an insert, updateKeyAfterInsert stores SQLite's row id
 * in the object so later updates and deletes can find the row.
 */
package com.nordenia.clouderpwms.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.nordenia.clouderpwms.db.model.ShelfDataTable;

/**
 * DAO for table "SHELF_DATA_TABLE" (in the form greenDAO 3.2.2's generator writes).
 */
public class ShelfDataTableDao extends AbstractDao<ShelfDataTable, Long> {

    /**
     * DaoConfig reads this field for the table name, so it must match the name quoted in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "SHELF_DATA_TABLE";

    /**
     * Properties of entity ShelfDataTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the key has the primary-key flag set; it lives in the _id column, and every other
         * property is a plain TEXT column in ordinal order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ShelfID = new Property(1, String.class, "shelfID", false, "SHELF_ID");
        public final static Property Fullname = new Property(2, String.class, "fullname", false, "FULLNAME");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Ktypeid = new Property(4, String.class, "ktypeid", false, "KTYPEID");
        public final static Property Sectiontype = new Property(5, String.class, "sectiontype", false, "SECTIONTYPE");
        public final static Property Shelftype = new Property(6, String.class, "shelftype", false, "SHELFTYPE");
    }


    public ShelfDataTableDao(DaoConfig config) {
        super(config);
    }

    public ShelfDataTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No data column is NOT NULL, so any string field may be saved as null and read back as
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"SHELF_DATA_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SHELF_ID\" TEXT," + // 1: shelfID
                "\"FULLNAME\" TEXT," + // 2: fullname
                "\"USER_ID\" TEXT," + // 3: userId
                "\"KTYPEID\" TEXT," + // 4: ktypeid
                "\"SECTIONTYPE\" TEXT," + // 5: sectiontype
                "\"SHELFTYPE\" TEXT);"); // 6: shelftype
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHELF_DATA_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShelfDataTable entity) {
        // Clearing first matters because the statement can be reused: a null field is skipped
        // below and must end up NULL, not the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite assign an AUTOINCREMENT row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String shelfID = entity.getShelfID();
        if (shelfID != null) {
            stmt.bindString(2, shelfID);
        }

        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(3, fullname);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String ktypeid = entity.getKtypeid();
        if (ktypeid != null) {
            stmt.bindString(5, ktypeid);
        }

        String sectiontype = entity.getSectiontype();
        if (sectiontype != null) {
            stmt.bindString(6, sectiontype);
        }

        String shelftype = entity.getShelftype();
        if (shelftype != null) {
            // shelftype is ordinal 6 and therefore bind index 7, the last placeholder in the
            // statement.
            stmt.bindString(7, shelftype);
        }
    }

    /**
     * Identical bindings for Android's SQLiteStatement; any column change must be applied to both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShelfDataTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String shelfID = entity.getShelfID();
        if (shelfID != null) {
            stmt.bindString(2, shelfID);
        }

        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(3, fullname);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String ktypeid = entity.getKtypeid();
        if (ktypeid != null) {
            stmt.bindString(5, ktypeid);
        }

        String sectiontype = entity.getSectiontype();
        if (sectiontype != null) {
            stmt.bindString(6, sectiontype);
        }

        String shelftype = entity.getShelftype();
        if (shelftype != null) {
            stmt.bindString(7, shelftype);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block; NULL gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShelfDataTable readEntity(Cursor cursor, int offset) {
        // Passes columns offset through offset + 6 to the constructor in Properties order; for
        // example, offset 3 reads shelfID from column 4 and shelftype from column 9.
        ShelfDataTable entity = new ShelfDataTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shelfID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ktypeid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectiontype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // shelftype
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShelfDataTable entity, int offset) {
        // Refreshes an existing object through its setters, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShelfID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFullname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKtypeid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectiontype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShelftype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(ShelfDataTable entity, long rowId) {
        // Writes the new row id into the object; for example, rowId 7 makes getId() return 7, and
        // the same value is returned to the caller.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShelfDataTable entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShelfDataTable entity) {
        // Returns true once the id has been set, either by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update objects in place through readEntity's setter form.
        return true;
    }

}
