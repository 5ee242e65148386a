/*
 * Maps TipoMercancia objects, an Id plus a nullable Nombre, to and from the TIPO_MERCANCIA SQLite
 * table through greenDAO's AbstractDao and the IEntityDao hooks. bindValues writes fields by
 * statement position, and the readEntity methods read them back from a cursor offset. Properties,
 * createTable, bindValues and readEntity must list the two columns in the same order. After an
 * insert, updateKeyAfterInsert copies the new row id into the object.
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

/** 
 * DAO for table "TIPO_MERCANCIA".
*/
public class TipoMercanciaDao extends AbstractDao<TipoMercancia, Long> implements IEntityDao<TipoMercancia> {

    public static final String TABLENAME = "TIPO_MERCANCIA";

    @Override
    public TipoMercancia getNewItem() {return new TipoMercancia(); }

    @Override
    public Type getType() {return new TypeToken<TipoMercancia>(){}.getType(); }

    /**
     * The isFromServer flag is ignored in both insert and update.
     */
    @Override
    public long insert(TipoMercancia entity, boolean isFromServer) {
        // Returns the SQLite row id, which AbstractDao also passes to updateKeyAfterInsert.
        return super.insert(entity);
    }

    @Override
    public void update(TipoMercancia entity, boolean isFromServer) {
        super.update(entity);
    }

    /**
     * Returns null, since this table has no server id column.
     */
    @Override
    public Property getServerIdProperty() { return null; }

    /**
     * True lets AbstractDao refresh a loaded entity in place through the three-argument
     * readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {return true; }

    /**
     * Copies the field values of the source object into the destination object.
     */
    @Override
    public void mergeRemoteObject(Object source, Object destination) {

        // Nulls are rejected before the casts; an object of another class fails at the cast with
        // ClassCastException.
        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        TipoMercancia destinationObj = (TipoMercancia) destination;
        TipoMercancia sourceObj = (TipoMercancia) source;

        // Copying Id makes the destination take the source's key, so a later update targets that
        // row.
        destinationObj.setId(sourceObj.getId());
        destinationObj.setNombre(sourceObj.getNombre());
    }

    /**
     * Ordinals are column positions. Bind indexes are ordinal + 1, and reads use offset + ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Nombre maps to a TEXT column with no NOT NULL, so both bind and read check it for null.
         */
        public final static Property Nombre = new Property(1, String.class, "Nombre", false, "NOMBRE");
    }

    public TipoMercanciaDao(DaoConfig config) {
        super(config);
    }
    
    public TipoMercanciaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite fills it in when Id is left unbound on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_MERCANCIA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"NOMBRE\" TEXT);"); // 1: Nombre
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_MERCANCIA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TipoMercancia entity) {
        // Null fields are left unbound, so they are stored as NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Nombre = entity.getNombre();
        if (Nombre != null) {
            stmt.bindString(2, Nombre);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the key column; a NULL there yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TipoMercancia readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 4, Id comes from column 4 and Nombre from
        // column 5.
        TipoMercancia entity = new TipoMercancia( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // Nombre
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TipoMercancia entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNombre(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TipoMercancia entity, long rowId) {
        // Writes the row id SQLite returned into the entity, so one inserted with a null Id ends
        // up holding its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TipoMercancia entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }
}
