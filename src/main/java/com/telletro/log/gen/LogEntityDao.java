/*
 * Maps LogEntity objects to rows of the LOG_ENTITY table for greenDAO. The static methods create
 * or drop the table, bindValues writes an entity into an insert or update statement, and
 * readEntity fills one back from a cursor. One fixed column order, id, level, tag, msg, is shared
 * by the Properties ordinals, the bind indexes 1 to 4 and the cursor offsets 0 to 3. The msg value
 * passes through LogMsgConvert in both directions.
 */
package com.telletro.log.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telletro.log.data.LogEntity;
import com.telletro.log.data.LogMsgConvert;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LogEntityDao extends AbstractDao<LogEntity, Long> {

    public static final String TABLENAME = "LOG_ENTITY";

    /**
     * The ordinals must match the cursor offsets in readEntity. Id is the primary key and lives in
     * the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Level = new Property(1, int.class, "level", false, "LEVEL");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property Msg = new Property(3, String.class, "msg", false, "MSG");
    }

    /**
     * A single converter instance serves every write and every read of this DAO.
     */
    private final LogMsgConvert msgConverter = new LogMsgConvert();

    public LogEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite gives a key to a row inserted
        // without one. Only LEVEL rejects NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"LEVEL\" INTEGER NOT NULL ,\"TAG\" TEXT,\"MSG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogEntity entity) {
        // Statements are reused across rows. Clearing first makes each null field skipped below
        // bind SQL NULL instead of the previous row's value.
        stmt.clearBindings();
        // A null id leaves the key unbound, so SQLite assigns it and updateKeyAfterInsert copies
        // it back.
        if (entity.id != null) stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.level);
        if (entity.tag != null) stmt.bindString(3, entity.tag);
        // The converted value is stored, not the field as it is.
        if (entity.msg != null) stmt.bindString(4, msgConverter.convertToDatabaseValue(entity.msg));
    }

    /**
     * Same binding as above, for the platform statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogEntity entity) {
        stmt.clearBindings();
        if (entity.id != null) stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.level);
        if (entity.tag != null) stmt.bindString(3, entity.tag);
        if (entity.msg != null) stmt.bindString(4, msgConverter.convertToDatabaseValue(entity.msg));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as a null Long, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LogEntity readEntity(Cursor cursor, int offset) {
        LogEntity entity = new LogEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LogEntity entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        // LEVEL is NOT NULL, so it needs no null check. The other columns map NULL to a null
        // field.
        entity.level = cursor.getInt(offset + 1);
        entity.tag = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // The converter only sees non-NULL stored text.
        entity.msg = cursor.isNull(offset + 3) ? null : msgConverter.convertToEntityProperty(cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LogEntity entity, long rowId) {
        // Writes the SQLite row id into the entity, so later updates and deletes find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LogEntity entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(LogEntity entity) {
        // An entity without an id counts as not yet inserted.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
