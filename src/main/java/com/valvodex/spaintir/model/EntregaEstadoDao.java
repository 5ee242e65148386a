/*
 * Maps EntregaEstado objects to the ENTREGA_ESTADO SQLite table through greenDAO's AbstractDao.
 * Properties fixes each field's column index and name; createTable builds the matching schema;
 * bindValues writes an entity into a statement in that order, and readEntity reads cursor rows
 * back in the same order. It also serves the synchronisation interface, supplying Gson's type, the
 * ServerId column, and a merge that copies remote values into a local row. The deep-load methods
 * share one cached SELECT that LEFT JOINs TipoEstado, TipoEstadoRazon and Entrega, then split each
 * cursor row by column counts to fill the entity and its three related objects; deep loading needs
 * the DAO built with a DaoSession.
 */
package com.valvodex.spaintir.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "ENTREGA_ESTADO".
*/
public class EntregaEstadoDao extends AbstractDao<EntregaEstado, Long> implements IEntityDao<EntregaEstado> {

    public static final String TABLENAME = "ENTREGA_ESTADO";

    /**
     * Properties of entity EntregaEstado.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the cursor offsets, and each ordinal plus one is the statement bind
         * index used in bindValues; Id is the primary key mapped to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "ServerId", false, "SERVER_ID");
        public final static Property IdEntrega = new Property(2, Long.class, "IdEntrega", false, "ID_ENTREGA");
        public final static Property Comentarios = new Property(3, String.class, "Comentarios", false, "COMENTARIOS");
        public final static Property Fecha = new Property(4, java.util.Date.class, "Fecha", false, "FECHA");
        public final static Property IdTransportista = new Property(5, Integer.class, "IdTransportista", false, "ID_TRANSPORTISTA");
        public final static Property IdTipoEstado = new Property(6, Long.class, "IdTipoEstado", false, "ID_TIPO_ESTADO");
        public final static Property IdTipoEstadoRazon = new Property(7, Long.class, "IdTipoEstadoRazon", false, "ID_TIPO_ESTADO_RAZON");
    }

    /**
     * Set only by the two-argument constructor; attachEntity and all deep-load methods read it.
     */
    private DaoSession daoSession;


    public EntregaEstadoDao(DaoConfig config) {
        super(config);
    }
    
    public EntregaEstadoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Fecha is stored as INTEGER milliseconds and COMENTARIOS is the only NOT NULL column;
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTREGA_ESTADO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"SERVER_ID\" INTEGER," + // 1: ServerId
                "\"ID_ENTREGA\" INTEGER," + // 2: IdEntrega
                "\"COMENTARIOS\" TEXT NOT NULL ," + // 3: Comentarios
                "\"FECHA\" INTEGER," + // 4: Fecha
                "\"ID_TRANSPORTISTA\" INTEGER," + // 5: IdTransportista
                "\"ID_TIPO_ESTADO\" INTEGER," + // 6: IdTipoEstado
                "\"ID_TIPO_ESTADO_RAZON\" INTEGER);"); // 7: IdTipoEstadoRazon
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTREGA_ESTADO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EntregaEstado entity) {
        // Previous bindings are cleared first so that each null field below stays unbound and is
        // written as SQL NULL, not as a value left from an earlier entity.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        Long ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindLong(2, ServerId);
        }
 
        Long IdEntrega = entity.getIdEntrega();
        if (IdEntrega != null) {
            stmt.bindLong(3, IdEntrega);
        }
        // Bound without a null check; Android's bindString rejects null, so Comentarios must be
        // set before insert or update, matching the NOT NULL column.
        stmt.bindString(4, entity.getComentarios());
 
        java.util.Date Fecha = entity.getFecha();
        if (Fecha != null) {
            // Stored as epoch milliseconds: a Date whose getTime() is 1000 is written as 1000 and
            // read back as new Date(1000).
            stmt.bindLong(5, Fecha.getTime());
        }
 
        Integer IdTransportista = entity.getIdTransportista();
        if (IdTransportista != null) {
            stmt.bindLong(6, IdTransportista);
        }
 
        Long IdTipoEstado = entity.getIdTipoEstado();
        if (IdTipoEstado != null) {
            stmt.bindLong(7, IdTipoEstado);
        }
 
        Long IdTipoEstadoRazon = entity.getIdTipoEstadoRazon();
        if (IdTipoEstadoRazon != null) {
            stmt.bindLong(8, IdTipoEstadoRazon);
        }
    }

    @Override
    protected void attachEntity(EntregaEstado entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session, so its lazy relation getters and its delete,
        // update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of the entity's block is _id; the offset lets the same reader work when the
        // entity's columns start later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    public EntregaEstado readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the eight columns starting at offset, turning SQL NULL into
        // null except for COMENTARIOS, which the schema keeps non-null.
        EntregaEstado entity = new EntregaEstado( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ServerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // IdEntrega
            cursor.getString(offset + 3), // Comentarios
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // Fecha
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // IdTransportista
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // IdTipoEstado
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // IdTipoEstadoRazon
        );
        return entity;
    }
     
    /** @inheritdoc */
    public void readEntity(Cursor cursor, EntregaEstado entity, int offset) {
        // Refills an existing instance in place, field by field, with the same offsets as the
        // constructor-based reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdEntrega(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setComentarios(cursor.getString(offset + 3));
        entity.setFecha(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setIdTransportista(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIdTipoEstado(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdTipoEstadoRazon(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EntregaEstado entity, long rowId) {
        // After an insert the SQLite row id becomes the entity's Id, so a new entity with a null
        // Id gets the key that AUTOINCREMENT assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EntregaEstado entity) {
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
    
    @Override
    public EntregaEstado getNewItem() {
        return new EntregaEstado();
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the generic type so Gson can deserialize into
        // EntregaEstado.
        return new TypeToken<EntregaEstado>() {
        }.getType();
    }

    @Override
    public Property getServerIdProperty() {
        // Exposes the SERVER_ID column, which mergeRemoteObject fills with the remote object's Id.
        return Properties.ServerId;
    }

    @Override
    public long insert(EntregaEstado entity, boolean sync) {
        return super.insert(entity);
    }

    @Override
    public void update(EntregaEstado entity, boolean sync) {
        super.update(entity);
    }

    /**
     * Copies the synchronized fields of the remote object into the local one; the remote Id becomes the local ServerId.
     */
    @Override
    public void mergeRemoteObject(Object source, Object destination) {
        // Both arguments must be non-null EntregaEstado instances; anything else fails with
        // NullPointerException or ClassCastException.
        if (source == null) {
            throw new NullPointerException("MergeObject Fails: Object source is null");
        }
        if (destination == null) {
            throw new NullPointerException("MergeObject Fails: Object destination is null");
        }
        EntregaEstado remote = (EntregaEstado) source;
        EntregaEstado local = (EntregaEstado) destination;
        // The local Id is left as it is, so the local row keeps its own key while ServerId links
        // it to the remote one; remote Id 42 merged into local Id 3 leaves Id 3 with ServerId 42.
        local.setServerId(remote.getId());
        local.setIdEntrega(remote.getIdEntrega());
        local.setComentarios(remote.getComentarios());
        local.setFecha(remote.getFecha());
        local.setIdTipoEstado(remote.getIdTipoEstado());
        local.setIdTipoEstadoRazon(remote.getIdTipoEstadoRazon());
    }

    /**
     * Built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order here (the entity's own columns, then TipoEstado, TipoEstadoRazon
            // and Entrega) is the order loadCurrentDeep assumes when it advances its offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTipoEstadoDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTipoEstadoRazonDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getEntregaDao().getAllColumns());
            // LEFT JOINs keep an EntregaEstado row even when a related id is null or has no
            // matching row; the related columns are then NULL.
            builder.append(" FROM ENTREGA_ESTADO T");
            builder.append(" LEFT JOIN TIPO_ESTADO T0 ON T.\"ID_TIPO_ESTADO\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TIPO_ESTADO_RAZON T1 ON T.\"ID_TIPO_ESTADO_RAZON\"=T1.\"_id\"");
            builder.append(" LEFT JOIN ENTREGA T2 ON T.\"ID_ENTREGA\"=T2.\"_id\"");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();

        }
        return selectDeep;

    }

    protected com.valvodex.spaintir.model.EntregaEstado loadCurrentDeep(android.database.Cursor cursor, boolean lock) {
        com.valvodex.spaintir.model.EntregaEstado entity = loadCurrent(cursor, 0, lock);
        // The related blocks follow the entity's own columns, so with the eight columns of
        // Properties, TipoEstado starts at cursor index 8, and each later block starts after the
        // previous block's column count.
        int offset = getAllColumns().length;

        com.valvodex.spaintir.model.TipoEstado TipoEstado = loadCurrentOther(daoSession.getTipoEstadoDao(), cursor, offset);
        // setTipoEstado also rewrites IdTipoEstado from the loaded object's id and marks it
        // resolved, so later getTipoEstado calls need no query.
        entity.setTipoEstado(TipoEstado);

        offset += daoSession.getTipoEstadoDao().getAllColumns().length;

        com.valvodex.spaintir.model.TipoEstadoRazon TipoEstadoRazon = loadCurrentOther(daoSession.getTipoEstadoRazonDao(), cursor, offset);
        entity.setTipoEstadoRazon(TipoEstadoRazon);

        offset += daoSession.getTipoEstadoRazonDao().getAllColumns().length;

        com.valvodex.spaintir.model.Entrega Entrega = loadCurrentOther(daoSession.getEntregaDao(), cursor, offset);
        entity.setEntrega(Entrega);

        return entity;
    }

    public com.valvodex.spaintir.model.EntregaEstado loadDeep(Long key) {
        // assertSinglePk fails unless the table has exactly one primary key column; _id is that
        // column here.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T."_id" with a placeholder, so the key travels as a bound
        // string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        android.database.Cursor cursor = db.rawQuery(sql, keyArray);

        // The cursor is closed in finally whether the row loads, is missing, or the uniqueness
        // check throws.
        try {
            // Zero rows returns null. More than one row throws, because isLast is false after
            // moving to the first of several rows. Exactly one row is loaded deep.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }

    }

    /**
     * Reads all available rows from the given cursor and returns a list of new EntregaEstado objects.
     */
    public List<com.valvodex.spaintir.model.EntregaEstado> loadAllDeepFromCursor(android.database.Cursor cursor) {
        int count = cursor.getCount();
        List<com.valvodex.spaintir.model.EntregaEstado> list = new ArrayList<com.valvodex.spaintir.model.EntregaEstado>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for count
            // entries; for this reason loadCurrentDeep is called with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even if a row fails to load, so the scope is not left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor whether or not reading succeeds; callers must not use it afterwards.
     */
    protected List<com.valvodex.spaintir.model.EntregaEstado> loadDeepAllAndCloseCursor(android.database.Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<com.valvodex.spaintir.model.EntregaEstado> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the deep SELECT's trailing space, so it must begin with
        // its own keyword and refer to this table by alias T, as in WHERE T."SERVER_ID"=? with one
        // argument.
        android.database.Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
