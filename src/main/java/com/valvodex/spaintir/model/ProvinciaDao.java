/*
 * Maps Provincia objects to and from the one-column PROVINCIA table for greenDAO, and adapts them
 * to the app's IEntityDao contract. createTable and dropTable manage the table. bindValues writes
 * the key into insert and update statements, and readKey and both readEntity overloads rebuild it
 * from a cursor at a column offset. After an insert, updateKeyAfterInsert stores the SQLite row id
 * back into the entity, and mergeRemoteObject copies an incoming object's Id onto an existing one.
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
 * DAO for table "PROVINCIA".
*/
public class ProvinciaDao extends AbstractDao<Provincia, Long> implements IEntityDao<Provincia> {

    public static final String TABLENAME = "PROVINCIA";

    @Override
    public Provincia getNewItem() {return new Provincia(); }

    /**
     * The anonymous TypeToken subclass captures the generic type, so Gson can deserialize into
     * Provincia.
     */
    @Override
    public Type getType() {return new TypeToken<Provincia>(){}.getType(); }

    /**
     * The isFromServer flag is ignored in both insert and update.
     */
    @Override
    public long insert(Provincia entity, boolean isFromServer) {
        return super.insert(entity);
    }

    @Override
    public void update(Provincia entity, boolean isFromServer) {
        super.update(entity);
    }

    @Override
    public Property getServerIdProperty() { return null; }

    @Override
    protected boolean isEntityUpdateable() {return true; }

    /**
     * Copies the field values of the source object into the destination object.
     */
    @Override
    public void mergeRemoteObject(Object source, Object destination) {

        // Both arguments are checked before the casts below, and an argument that is not a
        // Provincia fails there with ClassCastException.
        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        Provincia destinationObj = (Provincia) destination;
        Provincia sourceObj = (Provincia) source;

        // Id is the only column, so merging copies just the key.
        destinationObj.setId(sourceObj.getId());
    }

    /**
     * Ordinals are column positions. Bind indexes are ordinal + 1, and reads use offset + ordinal.
     */
    public static class Properties {
        /**
         * Ordinal 0, type Long, primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
    }

    public ProvinciaDao(DaoConfig config) {
        super(config);
    }
    
    public ProvinciaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PROVINCIA" ..., so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCIA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: Id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCIA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Provincia entity) {
        // Null fields are left unbound, so they are stored as NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            // Bind index 1 is ordinal 0 plus one. When Id is null it stays unbound, and SQLite
            // assigns a new row id to the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, Id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Id has ordinal 0, so with offset 3 in a wider cursor this reads column 3. A NULL column
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Provincia readEntity(Cursor cursor, int offset) {
        Provincia entity = new Provincia( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // Id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Provincia entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Provincia entity, long rowId) {
        // The rowId equals the _id value because an INTEGER PRIMARY KEY column is an alias of
        // SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Provincia entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }
}
