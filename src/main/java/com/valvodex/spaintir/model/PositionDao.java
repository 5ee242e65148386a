/*
 * Maps Position objects to and from the POSITION SQLite table through greenDAO's AbstractDao, and
 * adds the IEntityDao hooks. bindValues fills insert and update statements by column position.
 * readKey and the two readEntity methods read the same positions back from a cursor, starting at a
 * given offset. Properties, createTable, bindValues and readEntity must therefore keep one column
 * order, since each addresses columns only by number. After an insert, updateKeyAfterInsert writes
 * the new row id back into the object.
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
 * DAO for table "POSITION".
*/
public class PositionDao extends AbstractDao<Position, Long> implements IEntityDao<Position> {

    /**
     * Table name for greenDAO; createTable and dropTable spell the same name out in their SQL.
     */
    public static final String TABLENAME = "POSITION";

    @Override
    public Position getNewItem() {return new Position(); }

    /**
     * The anonymous TypeToken subclass lets Gson capture Position as a java.lang.reflect.Type.
     */
    @Override
    public Type getType() {return new TypeToken<Position>(){}.getType(); }

    /**
     * The isFromServer flag is ignored in both insert and update.
     */
    @Override
    public long insert(Position entity, boolean isFromServer) {
        // Returns the new SQLite row id, which AbstractDao also passes to updateKeyAfterInsert so
        // the entity's Id is set afterwards.
        return super.insert(entity);
    }

    @Override
    public void update(Position entity, boolean isFromServer) {
        super.update(entity);
    }

    /**
     * Returns null, since this table has no server id column.
     */
    @Override
    public Property getServerIdProperty() { return null; }

    /**
     * Returning true lets AbstractDao refresh an already loaded entity in place through
     * readEntity(cursor, entity, offset).
     */
    @Override
    protected boolean isEntityUpdateable() {return true; }

    /**
     * Copies the field values of the source object into the destination object.
     */
    @Override
    public void mergeRemoteObject(Object source, Object destination) {

        // Both null checks run before the casts; an argument of another class fails at the cast
        // with ClassCastException.
        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        Position destinationObj = (Position) destination;
        Position sourceObj = (Position) source;

        // Id is copied too, so the destination takes the source's key and a later update writes to
        // that row.
        destinationObj.setId(sourceObj.getId());
        destinationObj.setIdTransportista(sourceObj.getIdTransportista());
        destinationObj.setAccuracy(sourceObj.getAccuracy());
        destinationObj.setSpeed(sourceObj.getSpeed());
        destinationObj.setCourse(sourceObj.getCourse());
        destinationObj.setPositionTime(sourceObj.getPositionTime());
        destinationObj.setLat(sourceObj.getLat());
        destinationObj.setLng(sourceObj.getLng());
    }

    /**
     * Ordinals are column positions. Bind indexes are ordinal + 1, and reads use offset + ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * IdTransportista is a nullable Integer, unlike the primitive columns after it, so its
         * column lacks NOT NULL and both bind and read check for null.
         */
        public final static Property IdTransportista = new Property(1, Integer.class, "IdTransportista", false, "ID_TRANSPORTISTA");
        public final static Property Accuracy = new Property(2, int.class, "Accuracy", false, "ACCURACY");
        public final static Property Speed = new Property(3, int.class, "Speed", false, "SPEED");
        public final static Property Course = new Property(4, int.class, "Course", false, "COURSE");
        /**
         * PositionTime is stored as the Date's millisecond count in an INTEGER column.
         */
        public final static Property PositionTime = new Property(5, java.util.Date.class, "PositionTime", false, "POSITION_TIME");
        public final static Property Lat = new Property(6, double.class, "Lat", false, "LAT");
        public final static Property Lng = new Property(7, double.class, "Lng", false, "LNG");
    }

    public PositionDao(DaoConfig config) {
        super(config);
    }
    
    public PositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick an _id above every id ever used when Id is null, so ids
        // of deleted rows are not given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"POSITION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"ID_TRANSPORTISTA\" INTEGER," + // 1: IdTransportista
                "\"ACCURACY\" INTEGER NOT NULL ," + // 2: Accuracy
                "\"SPEED\" INTEGER NOT NULL ," + // 3: Speed
                "\"COURSE\" INTEGER NOT NULL ," + // 4: Course
                "\"POSITION_TIME\" INTEGER," + // 5: PositionTime
                "\"LAT\" REAL NOT NULL ," + // 6: Lat
                "\"LNG\" REAL NOT NULL );"); // 7: Lng
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSITION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Position entity) {
        // Null fields are left unbound, so they are stored as NULL.
        stmt.clearBindings();

        // An unbound Id leaves _id NULL on insert, so SQLite assigns the key and
        // updateKeyAfterInsert copies it into the entity.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        Integer IdTransportista = entity.getIdTransportista();
        if (IdTransportista != null) {
            stmt.bindLong(2, IdTransportista);
        }

        stmt.bindLong(3, entity.getAccuracy());

        stmt.bindLong(4, entity.getSpeed());

        stmt.bindLong(5, entity.getCourse());

        // A Date whose getTime() is 90000 is bound as 90000, and readEntity turns it back into new
        // Date(90000).
        java.util.Date PositionTime = entity.getPositionTime();
        if (PositionTime != null) {
            stmt.bindLong(6, PositionTime.getTime());
        }

        stmt.bindDouble(7, entity.getLat());

        stmt.bindDouble(8, entity.getLng());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0; a NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Position readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 2, for example, Lat is read from column 8 and
        // Lng from column 9.
        Position entity = new Position( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // IdTransportista
            cursor.getInt(offset + 2), // Accuracy
            cursor.getInt(offset + 3), // Speed
            cursor.getInt(offset + 4), // Course
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // PositionTime
            cursor.getDouble(offset + 6), // Lat
            cursor.getDouble(offset + 7) // Lng
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Position entity, int offset) {
        // Same reads as the other readEntity, written into an existing object; AbstractDao uses
        // this path for refreshes.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdTransportista(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAccuracy(cursor.getInt(offset + 2));
        entity.setSpeed(cursor.getInt(offset + 3));
        entity.setCourse(cursor.getInt(offset + 4));
        entity.setPositionTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setLat(cursor.getDouble(offset + 6));
        entity.setLng(cursor.getDouble(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Position entity, long rowId) {
        // Called by AbstractDao after an insert with the row id SQLite returned, so an entity
        // inserted with a null Id ends up with its assigned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Position entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }
}
