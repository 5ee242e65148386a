/*
 * Maps TipoBulto objects to the TIPO_BULTO SQLite table through greenDAO's AbstractDao. Properties
 * fixes the column order, and createTable, bindValues (shifted by one) and both readEntity methods
 * repeat it, so they must change together. The three boolean fields are stored as 1 or 0 in
 * INTEGER columns and read back as non-zero means true. Insert runs bindValues and then
 * updateKeyAfterInsert with the new row id; loading goes through readKey and readEntity.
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
 * DAO for table "TIPO_BULTO".
*/
public class TipoBultoDao extends AbstractDao<TipoBulto, Long> implements IEntityDao<TipoBulto> {

    public static final String TABLENAME = "TIPO_BULTO";

    @Override
    public TipoBulto getNewItem() {return new TipoBulto(); }

    @Override
    public Type getType() {return new TypeToken<TipoBulto>(){}.getType(); }

    /**
     * Delegates to greenDAO's insert, which binds through bindValues and then writes the new row
     * id into the entity through updateKeyAfterInsert; that row id is returned.
     */
    @Override
	public long insert(TipoBulto entity, boolean updateMetaData) {
        return super.insert(entity);
    }

    /**
     * greenDAO's update finds the row by getKey, so the entity must already have a non-null Id.
     */
    @Override
	public void update(TipoBulto entity, boolean updateMetaData) {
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

        // Nulls are rejected before the casts so the message names the missing argument; an object
        // of another class fails at the cast.
        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        TipoBulto destinationObj = (TipoBulto) destination;
        TipoBulto sourceObj = (TipoBulto)source;

        // Every field is copied, Id included, so the destination takes over the source's key.
        destinationObj.setId(sourceObj.getId());
        destinationObj.setCodigo(sourceObj.getCodigo());
        destinationObj.setNombre(sourceObj.getNombre());
        destinationObj.setRequierePlataforma(sourceObj.getRequierePlataforma());
        destinationObj.setRequiereGrua(sourceObj.getRequiereGrua());
        destinationObj.setRequiereToro(sourceObj.getRequiereToro());

    }

    /**
     * Each ordinal is the column index in createTable and the cursor offset in readEntity; bind
     * positions are ordinal plus one, e.g. RequiereGrua has ordinal 4 and is bound at 5.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Codigo = new Property(1, String.class, "Codigo", false, "CODIGO");
        public final static Property Nombre = new Property(2, String.class, "Nombre", false, "NOMBRE");
        public final static Property RequierePlataforma = new Property(3, boolean.class, "RequierePlataforma", false, "REQUIERE_PLATAFORMA");
        public final static Property RequiereGrua = new Property(4, boolean.class, "RequiereGrua", false, "REQUIERE_GRUA");
        public final static Property RequiereToro = new Property(5, boolean.class, "RequiereToro", false, "REQUIERE_TORO");
    };


    public TipoBultoDao(DaoConfig config) {
        super(config);
    }
    
    public TipoBultoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The flags are INTEGER NOT NULL because the primitive booleans are always bound as 1 or
        // 0; only _id may be NULL, and SQLite then assigns the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_BULTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"CODIGO\" TEXT NOT NULL ," + // 1: Codigo
                "\"NOMBRE\" TEXT NOT NULL ," + // 2: Nombre
                "\"REQUIERE_PLATAFORMA\" INTEGER NOT NULL ," + // 3: RequierePlataforma
                "\"REQUIERE_GRUA\" INTEGER NOT NULL ," + // 4: RequiereGrua
                "\"REQUIERE_TORO\" INTEGER NOT NULL );"); // 5: RequiereToro
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_BULTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TipoBulto entity) {
        // The statement is reused, so clearing first makes an unset Id go in as NULL rather than
        // the previous entity's key.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // bindString does not take null and both columns are NOT NULL, so Codigo and Nombre must
        // be set before insert or update.
        stmt.bindString(2, entity.getCodigo());
        stmt.bindString(3, entity.getNombre());
        // Each flag becomes 1L for true and 0L for false, e.g. a type needing only a crane binds
        // 0, 1, 0 at positions 4, 5 and 6.
        stmt.bindLong(4, entity.getRequierePlataforma() ? 1L: 0L);
        stmt.bindLong(5, entity.getRequiereGrua() ? 1L: 0L);
        stmt.bindLong(6, entity.getRequiereToro() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset plus 0 is _id; a NULL there gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TipoBulto readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus 0 to 5 in Properties order; the flags are read with
        // getShort and any non-zero value, not just 1, becomes true.
        TipoBulto entity = new TipoBulto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getString(offset + 1), // Codigo
            cursor.getString(offset + 2), // Nombre
            cursor.getShort(offset + 3) != 0, // RequierePlataforma
            cursor.getShort(offset + 4) != 0, // RequiereGrua
            cursor.getShort(offset + 5) != 0 // RequiereToro
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TipoBulto entity, int offset) {
        // Fills an existing object with the same mapping as the constructor-based readEntity, so
        // the two must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigo(cursor.getString(offset + 1));
        entity.setNombre(cursor.getString(offset + 2));
        entity.setRequierePlataforma(cursor.getShort(offset + 3) != 0);
        entity.setRequiereGrua(cursor.getShort(offset + 4) != 0);
        entity.setRequiereToro(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TipoBulto entity, long rowId) {
        // The rowid SQLite returns is the _id value for an INTEGER PRIMARY KEY, so the object now
        // matches its row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TipoBulto entity) {
        // A null entity, or one not yet saved, gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }
}
