/*
 * Maps TipoEstadoRazon objects to and from the TIPO_ESTADO_RAZON SQLite table through greenDAO's
 * AbstractDao and the IEntityDao hooks. bindValues writes fields by column position, and the
 * readEntity methods read the same positions from a cursor offset. Properties, createTable,
 * bindValues and readEntity must therefore keep one column order. The DAO also keeps its
 * DaoSession, hands it to each entity in attachEntity, and offers a cached query that lists rows
 * by ID_TIPO_ESTADO.
 */
package com.valvodex.spaintir.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.List;

/** 
 * DAO for table "TIPO_ESTADO_RAZON".
*/
public class TipoEstadoRazonDao extends AbstractDao<TipoEstadoRazon, Long> implements IEntityDao<TipoEstadoRazon> {

    public static final String TABLENAME = "TIPO_ESTADO_RAZON";

    @Override
    public TipoEstadoRazon getNewItem() {return new TipoEstadoRazon(); }

    @Override
    public Type getType() {return new TypeToken<TipoEstadoRazon>(){}.getType(); }

    /**
     * The isFromServer flag is ignored in both insert and update.
     */
    @Override
    public long insert(TipoEstadoRazon entity, boolean isFromServer) {
        // Returns the row id from SQLite; AbstractDao also hands it to updateKeyAfterInsert.
        return super.insert(entity);
    }

    @Override
    public void update(TipoEstadoRazon entity, boolean isFromServer) {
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

        // Nulls are rejected before the casts; an argument of another class fails at the cast with
        // ClassCastException.
        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        TipoEstadoRazon destinationObj = (TipoEstadoRazon) destination;
        TipoEstadoRazon sourceObj = (TipoEstadoRazon) source;

        // Id is copied along with the data fields, so the destination takes the source's key.
        destinationObj.setId(sourceObj.getId());
        destinationObj.setIdTipoEstado(sourceObj.getIdTipoEstado());
        destinationObj.setCodigo(sourceObj.getCodigo());
        destinationObj.setNombre(sourceObj.getNombre());
        destinationObj.setDescripcion(sourceObj.getDescripcion());
    }

    /**
     * Ordinals are column positions. Bind indexes are ordinal + 1, and reads use offset + ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * IdTipoEstado is a primitive long with a NOT NULL column, so bindValues binds it
         * unconditionally and readEntity reads it without a null check; _queryTipoEstado_Razones
         * filters on it.
         */
        public final static Property IdTipoEstado = new Property(1, long.class, "IdTipoEstado", false, "ID_TIPO_ESTADO");
        public final static Property Codigo = new Property(2, String.class, "Codigo", false, "CODIGO");
        public final static Property Nombre = new Property(3, String.class, "Nombre", false, "NOMBRE");
        public final static Property Descripcion = new Property(4, String.class, "Descripcion", false, "DESCRIPCION");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it on to each entity this DAO
     * attaches.
     */
    private DaoSession daoSession;

    public TipoEstadoRazonDao(DaoConfig config) {
        super(config);
    }
    
    public TipoEstadoRazonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so for a null Id SQLite assigns one
        // more than the largest current id, and an id freed by deleting the top row can come back.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPO_ESTADO_RAZON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"ID_TIPO_ESTADO\" INTEGER NOT NULL ," + // 1: IdTipoEstado
                "\"CODIGO\" TEXT," + // 2: Codigo
                "\"NOMBRE\" TEXT," + // 3: Nombre
                "\"DESCRIPCION\" TEXT);"); // 4: Descripcion
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPO_ESTADO_RAZON\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TipoEstadoRazon entity) {
        // Null fields are left unbound, so they are stored as NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        // Bound even when zero, since a primitive long has no null state.
        stmt.bindLong(2, entity.getIdTipoEstado());

        String Codigo = entity.getCodigo();
        if (Codigo != null) {
            stmt.bindString(3, Codigo);
        }

        String Nombre = entity.getNombre();
        if (Nombre != null) {
            stmt.bindString(4, Nombre);
        }

        String Descripcion = entity.getDescripcion();
        if (Descripcion != null) {
            stmt.bindString(5, Descripcion);
        }
    }

    /**
     * AbstractDao calls this when an entity is loaded or inserted; after the base class registers
     * it, the entity receives this DAO's session.
     */
    @Override
    protected void attachEntity(TipoEstadoRazon entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TipoEstadoRazon readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 0, Codigo comes from column 2 and Descripcion
        // from column 4.
        TipoEstadoRazon entity = new TipoEstadoRazon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getLong(offset + 1), // IdTipoEstado
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Codigo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Nombre
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Descripcion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TipoEstadoRazon entity, int offset) {
        // Refreshes an existing object with the same column reads, the path AbstractDao takes
        // because isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdTipoEstado(cursor.getLong(offset + 1));
        entity.setCodigo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNombre(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescripcion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TipoEstadoRazon entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so one inserted with a null Id gets
        // its assigned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TipoEstadoRazon entity) {
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }

    /**
     * Built once on first use and then shared; each call works on a per-thread copy of it.
     */
    private Query<TipoEstadoRazon> tipoEstado_RazonesQuery;

    /** Internal query to resolve the "TipoEstado_Razones" to-many relationship of TipoEstado. */
    public List<TipoEstadoRazon> _queryTipoEstado_Razones(long IdTipoEstado) {
        // Locking on the DAO keeps two threads from building the query at the same time on first
        // use.
        synchronized (this) {
            if (tipoEstado_RazonesQuery == null) {
                QueryBuilder<TipoEstadoRazon> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set per call below.
                queryBuilder.where(Properties.IdTipoEstado.eq(null));
                tipoEstado_RazonesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to this thread, so setting the parameter here does
        // not change the value another thread is using.
        Query<TipoEstadoRazon> query = tipoEstado_RazonesQuery.forCurrentThread();
        query.setParameter(0, IdTipoEstado);
        // For an argument of 7 this lists every row whose ID_TIPO_ESTADO is 7; an empty list means
        // no row matched.
        return query.list();
    }
}
