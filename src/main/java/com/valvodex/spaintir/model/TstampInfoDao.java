/*
 * Maps TstampInfo entities to the TSTAMP_INFO SQLite table through greenDAO's AbstractDao and
 * exposes them through the app's IEntityDao contract. Column positions must match across
 * Properties, createTable, bindValues and readEntity. SQL bind indexes are those positions plus
 * one, and cursor reads add the caller's offset. On insert a null id is left for SQLite to assign,
 * and greenDAO then calls updateKeyAfterInsert to write the new row id back. The Updated date is
 * stored as epoch milliseconds.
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
 * DAO for table "TSTAMP_INFO".
*/
public class TstampInfoDao extends AbstractDao<TstampInfo, Long> implements IEntityDao<TstampInfo> {

    public static final String TABLENAME = "TSTAMP_INFO";

    /**
     * Properties of entity TstampInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used by readEntity, and _id is the only
         * property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Tstamp = new Property(1, String.class, "Tstamp", false, "TSTAMP");
        public final static Property Entidad = new Property(2, String.class, "Entidad", false, "ENTIDAD");
        public final static Property Updated = new Property(3, java.util.Date.class, "Updated", false, "UPDATED");
    }


    public TstampInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TstampInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TSTAMP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"TSTAMP\" TEXT NOT NULL ," + // 1: Tstamp
                "\"ENTIDAD\" TEXT NOT NULL ," + // 2: Entidad
                "\"UPDATED\" INTEGER NOT NULL );"); // 3: Updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TSTAMP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TstampInfo entity) {
        // The statement is reused across entities and SQLite keeps bindings until cleared. Without
        // this, a null Id would leave the previous entity's id bound in slot 1.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null Id leaves slot 1 as SQL NULL, so AUTOINCREMENT picks the key.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Tstamp, Entidad and Updated must be non-null to match the NOT NULL columns. Updated is
        // read through getTime().
        stmt.bindString(2, entity.getTstamp());
        stmt.bindString(3, entity.getEntidad());
        stmt.bindLong(4, entity.getUpdated().getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TstampInfo readEntity(Cursor cursor, int offset) {
        // The offset shifts every column read when this table's columns follow others in a row.
        // For example, offset 4 reads _id from column 4 and Updated from column 7.
        TstampInfo entity = new TstampInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getString(offset + 1), // Tstamp
            cursor.getString(offset + 2), // Entidad
            new java.util.Date(cursor.getLong(offset + 3)) // Updated
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TstampInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTstamp(cursor.getString(offset + 1));
        entity.setEntidad(cursor.getString(offset + 2));
        entity.setUpdated(new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    @Override
    public Long getKey(TstampInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected Long updateKeyAfterInsert(TstampInfo entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY is the row id, so the entity receives its generated _id
        // here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public TstampInfo getNewItem() {
        return new TstampInfo();
    }

    @Override
    public long insert(TstampInfo entity, boolean remote) {
        // The remote flag is not used. The insert goes straight to greenDAO and returns the new
        // row id.
        return super.insert(entity);
    }

    @Override
    public void update(TstampInfo entity, boolean remote) {
        super.update(entity);
    }

    @Override
    public void mergeRemoteObject(Object objSource, Object objDest) {
        if (objSource == null)
            throw new NullPointerException("MergeObject Fails: Object source is null");
        if (objDest == null)
            throw new NullPointerException("MergeObject Fails: Object destination is null");

        // Casts throw ClassCastException for objects that are not TstampInfo. Every field, Id
        // included, is copied from source onto dest.
        TstampInfo source = (TstampInfo) objSource;
        TstampInfo dest = (TstampInfo) objDest;
        dest.setId(source.getId());
        dest.setTstamp(source.getTstamp());
        dest.setEntidad(source.getEntidad());
        dest.setUpdated(source.getUpdated());
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass captures TstampInfo as a reflective Type that Gson can
        // use.
        return new TypeToken<TstampInfo>(){}.getType();
    }

    @Override
    public Property getServerIdProperty() {
        // No column serves as a server-side id for this entity, so null is returned.
        return null;
    }
}
