/*
 * greenDAO DAO that maps TipoEstado to the TIPO_ESTADO SQLite table. Three places must stay in
 * step for each column: the Properties ordinals 0 to 11, the column order in createTable, and the
 * positions in bindValues (ordinal + 1) and readEntity (offset + ordinal). Entities loaded through
 * the DAO are handed the session by attachEntity, which enables their lazy relation and active
 * operations. It also implements IEntityDao: it creates blank instances, exposes the reflective
 * type, inserts and updates, and copies a remote copy's fields onto a local one.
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
 * DAO for table "TIPO_ESTADO".
 */
public class TipoEstadoDao extends AbstractDao<TipoEstado, Long> implements IEntityDao<TipoEstado> {

    public static final String TABLENAME = "TIPO_ESTADO";


    @Override
    public TipoEstado getNewItem() {
        return new TipoEstado();
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass captures TipoEstado as a java.lang.reflect.Type, the
        // form Gson takes for deserialization.
        return new TypeToken<TipoEstado>(){}.getType();
    }

    @Override
    public long insert(TipoEstado object, boolean isProtected) {
        // isProtected is ignored in both insert and update. insert returns the new row id.
        return super.insert(object);
    }

    @Override
    public void update(TipoEstado object, boolean isProtected) {
        super.update(object);
    }

    /**
     * Both arguments must be TipoEstado instances, or the casts throw ClassCastException. All
     * twelve scalar fields are copied, Id included, so the local entity takes on the remote key.
     * The cached Razones list and the session are left untouched.
     */
    @Override
    public void mergeRemoteObject(Object remote, Object local){

        if (remote == null)
            throw new NullPointerException("MergeObject Fails: Object source is null");

        if (local == null)
            throw new NullPointerException("MergeObject Fails: Object destination is null");

        TipoEstado remoteEntity = (TipoEstado) remote;
        TipoEstado localEntity = (TipoEstado) local;

        localEntity.setId(remoteEntity.getId());
        localEntity.setCodigo(remoteEntity.getCodigo());
        localEntity.setNombre(remoteEntity.getNombre());
        localEntity.setDescripcion(remoteEntity.getDescripcion());
        localEntity.setColor(remoteEntity.getColor());
        localEntity.setEntregas(remoteEntity.getEntregas());
        localEntity.setRecogidas(remoteEntity.getRecogidas());
        localEntity.setCerrado(remoteEntity.getCerrado());
        localEntity.setOrden(remoteEntity.getOrden());
        localEntity.setRazonRequerida(remoteEntity.getRazonRequerida());
        localEntity.setTransportista(remoteEntity.getTransportista());
        localEntity.setEnumId(remoteEntity.getEnumId());
    }

    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Only Id
         * is the key, and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Codigo = new Property(1, String.class, "Codigo", false, "CODIGO");
        public final static Property Nombre = new Property(2, String.class, "Nombre", false, "NOMBRE");
        public final static Property Descripcion = new Property(3, String.class, "Descripcion", false, "DESCRIPCION");
        public final static Property Color = new Property(4, String.class, "Color", false, "COLOR");
        public final static Property Entregas = new Property(5, boolean.class, "Entregas", false, "ENTREGAS");
        public final static Property Recogidas = new Property(6, boolean.class, "Recogidas", false, "RECOGIDAS");
        public final static Property Cerrado = new Property(7, boolean.class, "Cerrado", false, "CERRADO");
        public final static Property Orden = new Property(8, int.class, "Orden", false, "ORDEN");
        public final static Property RazonRequerida = new Property(9, boolean.class, "RazonRequerida", false, "RAZON_REQUERIDA");
        public final static Property Transportista = new Property(10, boolean.class, "Transportista", false, "TRANSPORTISTA");
        public final static Property EnumId = new Property(11, int.class, "EnumId", false, "ENUM_ID");
    }

    /**
     * Null when the one-argument constructor was used. In that case attachEntity passes null, and
     * loaded entities stay detached.
     */
    private DaoSession daoSession;


    public TipoEstadoDao(DaoConfig config) {
        super(config);
    }

    public TipoEstadoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias for the SQLite rowid, so a row
        // inserted with a null id is given the next rowid. Every other column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_ESTADO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"CODIGO\" TEXT NOT NULL ," + // 1: Codigo
                "\"NOMBRE\" TEXT NOT NULL ," + // 2: Nombre
                "\"DESCRIPCION\" TEXT NOT NULL ," + // 3: Descripcion
                "\"COLOR\" TEXT NOT NULL ," + // 4: Color
                "\"ENTREGAS\" INTEGER NOT NULL ," + // 5: Entregas
                "\"RECOGIDAS\" INTEGER NOT NULL ," + // 6: Recogidas
                "\"CERRADO\" INTEGER NOT NULL ," + // 7: Cerrado
                "\"ORDEN\" INTEGER NOT NULL ," + // 8: Orden
                "\"RAZON_REQUERIDA\" INTEGER NOT NULL ," + // 9: RazonRequerida
                "\"TRANSPORTISTA\" INTEGER NOT NULL ," + // 10: Transportista
                "\"ENUM_ID\" INTEGER NOT NULL );"); // 11: EnumId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_ESTADO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TipoEstado entity) {
        // The statement can be reused between entities, so old bindings are cleared first. Without
        // this, a null Id would leave the previous entity's id bound at position 1.
        stmt.clearBindings();

        Long Id = entity.getId();
        // Leaving position 1 unbound binds NULL, which lets SQLite assign the rowid.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindString(2, entity.getCodigo());
        stmt.bindString(3, entity.getNombre());
        stmt.bindString(4, entity.getDescripcion());
        stmt.bindString(5, entity.getColor());
        // Booleans are bound as 1L or 0L to fit the INTEGER columns.
        stmt.bindLong(6, entity.getEntregas() ? 1L: 0L);
        stmt.bindLong(7, entity.getRecogidas() ? 1L: 0L);
        stmt.bindLong(8, entity.getCerrado() ? 1L: 0L);
        stmt.bindLong(9, entity.getOrden());
        stmt.bindLong(10, entity.getRazonRequerida() ? 1L: 0L);
        stmt.bindLong(11, entity.getTransportista() ? 1L: 0L);
        stmt.bindLong(12, entity.getEnumId());
    }

    @Override
    protected void attachEntity(TipoEstado entity) {
        super.attachEntity(entity);
        // Runs after the base attach and gives each loaded entity the session, which getRazones
        // and the active operations need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Position 0 is the nullable _id column, shifted by offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TipoEstado readEntity(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor. With offset 0, Orden is
        // read from column 8 and EnumId from column 11. A stored 0 or 1 in a flag column becomes
        // false or true through the non-zero test.
        TipoEstado entity = new TipoEstado( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
                cursor.getString(offset + 1), // Codigo
                cursor.getString(offset + 2), // Nombre
                cursor.getString(offset + 3), // Descripcion
                cursor.getString(offset + 4), // Color
                cursor.getShort(offset + 5) != 0, // Entregas
                cursor.getShort(offset + 6) != 0, // Recogidas
                cursor.getShort(offset + 7) != 0, // Cerrado
                cursor.getInt(offset + 8), // Orden
                cursor.getShort(offset + 9) != 0, // RazonRequerida
                cursor.getShort(offset + 10) != 0, // Transportista
                cursor.getInt(offset + 11) // EnumId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TipoEstado entity, int offset) {
        // Overwrites an existing instance in place, as used by refresh. The cached Razones list is
        // not reset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCodigo(cursor.getString(offset + 1));
        entity.setNombre(cursor.getString(offset + 2));
        entity.setDescripcion(cursor.getString(offset + 3));
        entity.setColor(cursor.getString(offset + 4));
        entity.setEntregas(cursor.getShort(offset + 5) != 0);
        entity.setRecogidas(cursor.getShort(offset + 6) != 0);
        entity.setCerrado(cursor.getShort(offset + 7) != 0);
        entity.setOrden(cursor.getInt(offset + 8));
        entity.setRazonRequerida(cursor.getShort(offset + 9) != 0);
        entity.setTransportista(cursor.getShort(offset + 10) != 0);
        entity.setEnumId(cursor.getInt(offset + 11));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TipoEstado entity, long rowId) {
        // The insert's rowid is written back, so a TipoEstado inserted with a null Id carries its
        // assigned key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TipoEstado entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Property getServerIdProperty() {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
