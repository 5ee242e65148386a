/*
 * Maps TipoADR objects to the TIPO_ADR SQLite table through greenDAO's AbstractDao. Properties
 * fixes the column order, and createTable, bindValues (shifted by one) and both readEntity methods
 * repeat it, so they must change together. Insert runs bindValues and then updateKeyAfterInsert
 * with the new row id; loading goes through readKey and readEntity, while mergeRemoteObject only
 * copies between objects in memory.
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
 * DAO for table "TIPO_ADR".
*/
public class TipoADRDao extends AbstractDao<TipoADR, Long> implements IEntityDao<TipoADR> {

    public static final String TABLENAME = "TIPO_ADR";

    @Override
    public TipoADR getNewItem() {return new TipoADR(); }

    @Override
    public Type getType() {return new TypeToken<TipoADR>(){}.getType(); }

    /**
     * Delegates to greenDAO's insert, which binds through bindValues and then writes the new row
     * id into the entity through updateKeyAfterInsert.
     */
    @Override
	public long insert(TipoADR entity, boolean updateMetaData) {
        return super.insert(entity);
    }

    /**
     * greenDAO's update finds the row by getKey, so the entity must already have a non-null Id.
     */
    @Override
	public void update(TipoADR entity, boolean updateMetaData) {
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

        // Nulls are rejected before the casts so the message names the missing argument.
        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        TipoADR destinationObj = (TipoADR) destination;
        TipoADR sourceObj = (TipoADR)source;

        // Id is copied too, so the destination takes over the source's key.
        destinationObj.setId(sourceObj.getId());
        destinationObj.setCodigo(sourceObj.getCodigo());
        destinationObj.setNombre(sourceObj.getNombre());
        destinationObj.setFicheroImagen(sourceObj.getFicheroImagen());

    }

    /**
     * Each ordinal is the column index in createTable and the cursor offset in readEntity; bind
     * positions are ordinal plus one, e.g. Nombre has ordinal 2 and is bound at 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Codigo = new Property(1, String.class, "Codigo", false, "CODIGO");
        public final static Property Nombre = new Property(2, String.class, "Nombre", false, "NOMBRE");
        public final static Property FicheroImagen = new Property(3, String.class, "FicheroImagen", false, "FICHERO_IMAGEN");
    };


    public TipoADRDao(DaoConfig config) {
        super(config);
    }
    
    public TipoADRDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three text columns are NOT NULL; only _id may be left NULL, and SQLite then assigns
        // the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_ADR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"CODIGO\" TEXT NOT NULL ," + // 1: Codigo
                "\"NOMBRE\" TEXT NOT NULL ," + // 2: Nombre
                "\"FICHERO_IMAGEN\" TEXT NOT NULL );"); // 3: FicheroImagen
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_ADR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TipoADR entity) {
        // The statement is reused, so clearing first makes an unset Id go in as NULL rather than
        // the previous entity's key.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // bindString does not take null and the columns are NOT NULL, so Codigo, Nombre and
        // FicheroImagen must all be set before insert or update.
        stmt.bindString(2, entity.getCodigo());
        stmt.bindString(3, entity.getNombre());
        stmt.bindString(4, entity.getFicheroImagen());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TipoADR readEntity(Cursor cursor, int offset) {
        // The text columns are read without isNull because the table declares them NOT NULL; only
        // _id can be NULL.
        TipoADR entity = new TipoADR( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getString(offset + 1), // Codigo
            cursor.getString(offset + 2), // Nombre
            cursor.getString(offset + 3) // FicheroImagen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TipoADR entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigo(cursor.getString(offset + 1));
        entity.setNombre(cursor.getString(offset + 2));
        entity.setFicheroImagen(cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TipoADR entity, long rowId) {
        // The rowid SQLite returns is the _id value for an INTEGER PRIMARY KEY, so the object now
        // matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TipoADR entity) {
        // A null entity, or one not yet saved, gives a null key.
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }
}
