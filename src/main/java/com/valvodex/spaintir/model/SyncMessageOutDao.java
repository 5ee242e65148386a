/*
 * Maps SyncMessageOut objects to and from the SYNC_MESSAGE_OUT SQLite table through greenDAO's
 * AbstractDao. Properties fixes the column order, Id at index 0. createTable, bindValues (shifted
 * by one) and both readEntity methods repeat that order, so a change to one must be made in all of
 * them. On insert greenDAO calls bindValues, runs the statement and passes the new row id to
 * updateKeyAfterInsert; loading goes through readKey and readEntity, and mergeRemoteObject copies
 * one object onto another in memory only.
 */
package com.valvodex.spaintir.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.lang.reflect.Type;
import java.util.Date;

/** 
 * DAO for table "SYNC_MESSAGE_OUT".
*/
public class SyncMessageOutDao extends AbstractDao<SyncMessageOut, Long> implements IEntityDao<SyncMessageOut> {

    public static final String TABLENAME = "SYNC_MESSAGE_OUT";

    @Override
    public SyncMessageOut getNewItem() {return new SyncMessageOut(); }

    @Override
    public Type getType() {return new TypeToken<SyncMessageOut>(){}.getType(); }

    /**
     * Delegates to greenDAO's insert, which binds the entity through bindValues and then stores
     * the new row id through updateKeyAfterInsert; the long returned is that row id.
     */
    @Override
	public long insert(SyncMessageOut entity, boolean updateMetaData) {
        return super.insert(entity);
    }

    /**
     * Delegates to greenDAO's update, which finds the row by the key from getKey, so the entity
     * must already carry a non-null Id.
     */
    @Override
	public void update(SyncMessageOut entity, boolean updateMetaData) {
        super.update(entity);
    }

    @Override
    public Property getServerIdProperty() { return null; };

    @Override
    protected boolean isEntityUpdateable() {return true; };

    /**
     * Copies the field values of the source object into the destination object.
     */
    @Override
    public void mergeRemoteObject(Object source, Object destination) {

        // Both nulls are checked before the casts so the message names the missing argument; an
        // argument of another class still fails at the cast with a ClassCastException.
        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        SyncMessageOut destinationObj = (SyncMessageOut) destination;
        SyncMessageOut sourceObj = (SyncMessageOut)source;

        // Every field is copied, Id included, so the destination takes the source's key and a
        // later update on it addresses the source's row.
        destinationObj.setId(sourceObj.getId());
        destinationObj.setServerId(sourceObj.getServerId());
        destinationObj.setIdUserSession(sourceObj.getIdUserSession());
        destinationObj.setEntityName(sourceObj.getEntityName());
        destinationObj.setLocalId(sourceObj.getLocalId());
        destinationObj.setData(sourceObj.getData());
        destinationObj.setRetries(sourceObj.getRetries());
        destinationObj.setError(sourceObj.getError());
        destinationObj.setOp(sourceObj.getOp());
        destinationObj.setCreationDate(sourceObj.getCreationDate());

    }

    /**
     * Each ordinal is the column index in createTable and the cursor offset in readEntity;
     * bindValues uses ordinal plus one because SQLite binding is 1-based, e.g. Retries has ordinal
     * 6 and is bound at 7.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property IdUserSession = new Property(1, int.class, "IdUserSession", false, "ID_USER_SESSION");
        public final static Property EntityName = new Property(2, String.class, "EntityName", false, "ENTITY_NAME");
        public final static Property ServerId = new Property(3, Long.class, "ServerId", false, "SERVER_ID");
        public final static Property LocalId = new Property(4, Long.class, "LocalId", false, "LOCAL_ID");
        public final static Property Data = new Property(5, String.class, "Data", false, "DATA");
        public final static Property Retries = new Property(6, int.class, "Retries", false, "RETRIES");
        public final static Property Error = new Property(7, boolean.class, "Error", false, "ERROR");
        public final static Property Op = new Property(8, int.class, "Op", false, "OP");
        public final static Property CreationDate = new Property(9, Date.class, "CreationDate", false, "CREATION_DATE");
    };


    public SyncMessageOutDao(DaoConfig config) {
        super(config);
    }
    
    public SyncMessageOutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS, so an existing table is
        // left alone; with false an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYNC_MESSAGE_OUT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"ID_USER_SESSION\" INTEGER NOT NULL ," + // 1: IdUserSession
                "\"ENTITY_NAME\" TEXT NOT NULL ," + // 2: EntityName
                "\"SERVER_ID\" INTEGER," + // 3: ServerId
                "\"LOCAL_ID\" INTEGER," + // 4: LocalId
                "\"DATA\" TEXT," + // 5: Data
                "\"RETRIES\" INTEGER NOT NULL ," + // 6: Retries
                "\"ERROR\" INTEGER NOT NULL ," + // 7: Error
                "\"OP\" INTEGER NOT NULL ," + // 8: Op
                "\"CREATION_DATE\" INTEGER NOT NULL );"); // 9: CreationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNC_MESSAGE_OUT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SyncMessageOut entity) {
        // The statement is reused between calls, so clearing first makes each column skipped below
        // (a null Id, ServerId, LocalId or Data) go in as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null Id leaves _id NULL, and SQLite then assigns the next rowid to the INTEGER PRIMARY
        // KEY column.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getIdUserSession());
        // ENTITY_NAME is NOT NULL and bindString does not take null, so EntityName must be set
        // before insert or update.
        stmt.bindString(3, entity.getEntityName());
 
        Long ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindLong(4, ServerId);
        }
 
        Long LocalId = entity.getLocalId();
        if (LocalId != null) {
            stmt.bindLong(5, LocalId);
        }
 
        String Data = entity.getData();
        if (Data != null) {
            stmt.bindString(6, Data);
        }
        stmt.bindLong(7, entity.getRetries());
        // Stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getError() ? 1L: 0L);
        stmt.bindLong(9, entity.getOp());
        // Stored as milliseconds since the epoch, e.g. new Date(1500) is written as 1500;
        // CreationDate must be set because getTime is called on it directly.
        stmt.bindLong(10, entity.getCreationDate().getTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset plus 0 is _id; a NULL there gives a null key instead of the 0 that getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SyncMessageOut readEntity(Cursor cursor, int offset) {
        // Reads offset plus 0 to offset plus 9 in Properties order; the offset lets the row start
        // after other columns of a joined query, and the nullable columns go through isNull first
        // because getLong and getString would not keep NULL as null.
        SyncMessageOut entity = new SyncMessageOut( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getInt(offset + 1), // IdUserSession
            cursor.getString(offset + 2), // EntityName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // ServerId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // LocalId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Data
            cursor.getInt(offset + 6), // Retries
            cursor.getShort(offset + 7) != 0, // Error
            cursor.getInt(offset + 8), // Op
            new java.util.Date(cursor.getLong(offset + 9)) // CreationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SyncMessageOut entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdUserSession(cursor.getInt(offset + 1));
        entity.setEntityName(cursor.getString(offset + 2));
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLocalId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRetries(cursor.getInt(offset + 6));
        entity.setError(cursor.getShort(offset + 7) != 0);
        entity.setOp(cursor.getInt(offset + 8));
        entity.setCreationDate(new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SyncMessageOut entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the SQLite rowid is the _id value, so writing it into
        // Id makes the object match its row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SyncMessageOut entity) {
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }
}
