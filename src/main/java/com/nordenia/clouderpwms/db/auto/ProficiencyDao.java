/*
 * Maps Proficiency objects to rows of the PROFICIENCY table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table, bindValues copies an object's fields into a prepared
 * statement, and readKey and the two readEntity methods turn cursor columns back into objects.
 * Every part relies on one column order: the Properties ordinals, the CREATE TABLE column list,
 * bind indexes (ordinal plus one) and cursor offsets (offset plus ordinal) must all change
 * together. On insert, the base class binds through bindValues, runs the statement and then passes
 * the new row id to updateKeyAfterInsert.
 */
package com.nordenia.clouderpwms.db.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.nordenia.clouderpwms.db.model.Proficiency;

/**
 * DAO for table "PROFICIENCY" (in the form greenDAO 3.2.2's generator writes).
 */
public class ProficiencyDao extends AbstractDao<Proficiency, Long> {

    /**
     * DaoConfig reads this field to learn the table name, so it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "PROFICIENCY";

    /**
     * Properties of entity Proficiency.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: the true flag marks it as the primary key, stored in the _id
         * column that readKey reads at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PickType = new Property(2, String.class, "pickType", false, "PICK_TYPE");
        public final static Property SinglePickType = new Property(3, String.class, "singlePickType", false, "SINGLE_PICK_TYPE");
        /**
         * The three booleans are primitives, so their columns are INTEGER NOT NULL and always hold
         * 1 or 0.
         */
        public final static Property Proficiency = new Property(4, boolean.class, "proficiency", false, "PROFICIENCY");
        public final static Property FillCheck = new Property(5, boolean.class, "fillCheck", false, "FILL_CHECK");
        public final static Property CollectPickBatch = new Property(6, boolean.class, "collectPickBatch", false, "COLLECT_PICK_BATCH");
    }


    public ProficiencyDao(DaoConfig config) {
        super(config);
    }

    public ProficiencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing if the table already exists; when
        // it is false, SQLite raises an error on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROFICIENCY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PICK_TYPE\" TEXT," + // 2: pickType
                "\"SINGLE_PICK_TYPE\" TEXT," + // 3: singlePickType
                "\"PROFICIENCY\" INTEGER NOT NULL ," + // 4: proficiency
                "\"FILL_CHECK\" INTEGER NOT NULL ," + // 5: fillCheck
                "\"COLLECT_PICK_BATCH\" INTEGER NOT NULL );"); // 6: collectPickBatch
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROFICIENCY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Proficiency entity) {
        // The same statement can be reused for many entities, so old bindings are cleared first; a
        // null field below is then left unbound and stored as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so on insert SQLite picks the next AUTOINCREMENT row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String pickType = entity.getPickType();
        if (pickType != null) {
            stmt.bindString(3, pickType);
        }

        String singlePickType = entity.getSinglePickType();
        if (singlePickType != null) {
            stmt.bindString(4, singlePickType);
        }

        // Booleans are bound as 1 or 0; for example, proficiency true binds 1 at index 5 (column
        // PROFICIENCY, ordinal 4).
        stmt.bindLong(5, entity.getProficiency() ? 1L: 0L);

        stmt.bindLong(6, entity.getFillCheck() ? 1L: 0L);

        stmt.bindLong(7, entity.getCollectPickBatch() ? 1L: 0L);
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for Android's
     * SQLiteStatement; the two overloads must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Proficiency entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String pickType = entity.getPickType();
        if (pickType != null) {
            stmt.bindString(3, pickType);
        }

        String singlePickType = entity.getSinglePickType();
        if (singlePickType != null) {
            stmt.bindString(4, singlePickType);
        }

        stmt.bindLong(5, entity.getProficiency() ? 1L: 0L);

        stmt.bindLong(6, entity.getFillCheck() ? 1L: 0L);

        stmt.bindLong(7, entity.getCollectPickBatch() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block of columns; a NULL there yields a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Proficiency readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset through offset + 6, so offset 0 reads columns 0
        // to 6. A boolean is true for any nonzero stored value: 1 reads as true and 0 as false.
        Proficiency entity = new Proficiency( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pickType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // singlePickType
            cursor.getShort(offset + 4) != 0, // proficiency
            cursor.getShort(offset + 5) != 0, // fillCheck
            cursor.getShort(offset + 6) != 0 // collectPickBatch
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Proficiency entity, int offset) {
        // Fills an existing object in place, using the same column mapping as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPickType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSinglePickType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProficiency(cursor.getShort(offset + 4) != 0);
        entity.setFillCheck(cursor.getShort(offset + 5) != 0);
        entity.setCollectPickBatch(cursor.getShort(offset + 6) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(Proficiency entity, long rowId) {
        // Copies the row id SQLite assigned into the object; for example, rowId 12 makes getId()
        // return 12, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Proficiency entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Proficiency entity) {
        // Returns true once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that objects of this type can be filled in place, which the
        // setter-based readEntity does.
        return true;
    }

}
