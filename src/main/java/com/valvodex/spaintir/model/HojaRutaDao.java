/*
 * Maps HojaRuta entities to the HOJA_RUTA SQLite table through greenDAO and exposes them to
 * generic code through IEntityDao. Writes go through bindValues, which binds fields at positions
 * one to four. Reads come back through readKey and readEntity at cursor offsets zero to three, so
 * the Properties ordinals, the CREATE TABLE column order and both methods must stay aligned. After
 * an insert, updateKeyAfterInsert writes the new row id into the entity. There is no server id
 * column, so getServerIdProperty yields null and mergeRemoteObject copies the source Id across
 * unchanged.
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

public class HojaRutaDao extends AbstractDao<HojaRuta, Long> implements IEntityDao<HojaRuta> {

    public static final String TABLENAME = "HOJA_RUTA";

    /**
     * Properties of entity HojaRuta.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column position: bindValues binds at ordinal plus one and
         * readEntity reads at offset plus ordinal, so Fecha, ordinal 2, is bound at index 3 and
         * read at offset plus 2.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Identificador = new Property(1, String.class, "Identificador", false, "IDENTIFICADOR");
        public final static Property Fecha = new Property(2, Date.class, "Fecha", false, "FECHA");
        public final static Property IdTransportista = new Property(3, int.class, "IdTransportista", false, "ID_TRANSPORTISTA");
    }


    public HojaRutaDao(DaoConfig config) {
        super(config);
    }
    
    public HojaRutaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The _id column is a plain INTEGER PRIMARY KEY, so SQLite picks the rowid when NULL is
        // bound; FECHA holds epoch milliseconds and every other column is NOT NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOJA_RUTA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"IDENTIFICADOR\" TEXT NOT NULL ," + // 1: Identificador
                "\"FECHA\" INTEGER NOT NULL ," + // 2: Fecha
                "\"ID_TRANSPORTISTA\" INTEGER NOT NULL );"); // 3: IdTransportista
    }

    @Override
    public  HojaRuta getNewItem(){
        return new  HojaRuta();
    }

    @Override
    public Type getType(){
        // The anonymous TypeToken subclass captures HojaRuta as a reflective Type that Gson can
        // use to deserialize this entity.
        return new TypeToken< HojaRuta>(){}.getType();
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOJA_RUTA\"";
        db.execSQL(sql);
    }

    /** Entity Methods **/

    @Override
    protected void bindValues(SQLiteStatement stmt, HojaRuta entity) {
        // greenDAO reuses statements, so bindings are cleared first; otherwise a null Id would
        // leave the previous entity's id bound at position 1 instead of NULL, and SQLite would not
        // assign a fresh rowid.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Identificador and Fecha must be non-null: both columns are NOT NULL, bindString rejects
        // null, and getTime on a null Fecha throws.
        stmt.bindString(2, entity.getIdentificador());
        stmt.bindLong(3, entity.getFecha().getTime());
        stmt.bindLong(4, entity.getIdTransportista());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public HojaRuta readEntity(Cursor cursor, int offset) {
        // The offset is the index of this entity's first column in the cursor, nonzero when other
        // columns come before it; Fecha is rebuilt from the stored milliseconds.
        HojaRuta item = new HojaRuta( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getString(offset + 1), // Identificador
            new Date(cursor.getLong(offset + 2)), // Fecha
            cursor.getInt(offset + 3) // IdTransportista
        );
        return item;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HojaRuta entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the overload
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentificador(cursor.getString(offset + 1));
        entity.setFecha(new Date(cursor.getLong(offset + 2)));
        entity.setIdTransportista(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HojaRuta entity, long rowId) {
        // Receives the rowid SQLite assigned, so an entity inserted with a null Id carries its new
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HojaRuta entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * HojaRuta has no server id column, so IEntityDao callers receive null here.
     */
    @Override
    public Property getServerIdProperty(){return null;}

    /**
     * The isFromServer flag is ignored: this and update below perform the plain greenDAO
     * operation.
     */
    @Override
    public long insert(HojaRuta entity, boolean isFromServer){
        return  super.insert(entity);
    }

    @Override
    public void update(HojaRuta value, boolean isFromServer){
        super.update(value);
    }

    @Override
    public void mergeRemoteObject(Object src, Object dst){
        // Null arguments are rejected up front with a message, before any cast or getter runs.
        if(src == null)
            throw new NullPointerException("MergeObject Fails: Object source is null");
        if(dst== null)
            throw new NullPointerException("MergeObject Fails: Object destination is null");

        // Both objects must be HojaRuta or the casts throw ClassCastException; all four fields,
        // including the local Id, go from src to dst, whereas NotificacionDao moves the source id
        // into ServerId.
        HojaRuta srcTarget=(HojaRuta)src;
        HojaRuta dstTarget=(HojaRuta)dst;
        dstTarget.setId(srcTarget.getId());
        dstTarget.setIdentificador(srcTarget.getIdentificador());
        dstTarget.setFecha(srcTarget.getFecha());
        dstTarget.setIdTransportista(srcTarget.getIdTransportista());
    }
    

}
