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
 * DAO for table "APPLICATION_CONFIGURATION_VALUE".
*/
public class ApplicationConfigurationValueDao extends AbstractDao<ApplicationConfigurationValue, Long> implements IEntityDao<ApplicationConfigurationValue> {

    public static final String TABLENAME = "APPLICATION_CONFIGURATION_VALUE";

    @Override
    public ApplicationConfigurationValue getNewItem() {return new ApplicationConfigurationValue(); }

    @Override
    public Type getType() {return new TypeToken<ApplicationConfigurationValue>(){}.getType(); }

    /**
     * The isFromServer flag is ignored in both insert and update.
     */
    @Override
    public long insert(ApplicationConfigurationValue entity, boolean isFromServer) {
        return super.insert(entity);
    }

    @Override
    public void update(ApplicationConfigurationValue entity, boolean isFromServer) {
        super.update(entity);
    }

    /**
     * Returns null, since this table has no server id column.
     */
    @Override
    public Property getServerIdProperty() { return null; }

    @Override
    protected boolean isEntityUpdateable() {return true; }

    /**
     * Copies the field values of the source object into the destination object.
     */
    @Override
    public void mergeRemoteObject(Object source, Object destination) {

        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        ApplicationConfigurationValue destinationObj = (ApplicationConfigurationValue) destination;
        ApplicationConfigurationValue sourceObj = (ApplicationConfigurationValue) source;

        destinationObj.setId(sourceObj.getId());
        destinationObj.setKey(sourceObj.getKey());
        destinationObj.setValue(sourceObj.getValue());
    }

    /**
     * Ordinals are column positions. Bind indexes are ordinal + 1, and reads use offset + ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Key = new Property(1, String.class, "Key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "Value", false, "VALUE");
    }

    public ApplicationConfigurationValueDao(DaoConfig config) {
        super(config);
    }
    
    public ApplicationConfigurationValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLICATION_CONFIGURATION_VALUE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"KEY\" TEXT," + // 1: Key
                "\"VALUE\" TEXT);"); // 2: Value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLICATION_CONFIGURATION_VALUE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ApplicationConfigurationValue entity) {
        // Null fields are left unbound, so they are stored as NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(2, Key);
        }

        String Value = entity.getValue();
        if (Value != null) {
            stmt.bindString(3, Value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ApplicationConfigurationValue readEntity(Cursor cursor, int offset) {
        ApplicationConfigurationValue entity = new ApplicationConfigurationValue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ApplicationConfigurationValue entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ApplicationConfigurationValue entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ApplicationConfigurationValue entity) {
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }
}
