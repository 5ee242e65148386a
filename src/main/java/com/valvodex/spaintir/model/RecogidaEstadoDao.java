/*
 * Maps RecogidaEstado objects to and from the RECOGIDA_ESTADO SQLite table through greenDAO's
 * AbstractDao. It also adds the hooks the sync code calls: a fresh instance, the Gson type, the
 * server-id column and a merge of a remote copy into a local one. The column order fixed in
 * Properties is shared by createTable, bindValues (bind index is ordinal plus one) and both
 * readEntity methods, so all of them must change together. The deep-load methods build one SELECT
 * that LEFT JOINs the three related tables. They then slice each cursor row by column counts into
 * the entity and its related objects, which are stored on the entity so its relation getters need
 * no extra query.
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
 * DAO for table RECOGIDA_ESTADO.
 */
public class RecogidaEstadoDao extends AbstractDao<RecogidaEstado, Long> implements IEntityDao<RecogidaEstado> {

    public static final String TABLENAME = "RECOGIDA_ESTADO";
    
    /**
     * Properties of entity RecogidaEstado.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position: ordinal n is bind index n+1 in bindValues and
         * cursor offset+n in readEntity. Id is the only primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "ServerId", false, "SERVER_ID");
        public final static Property IdRecogida = new Property(2, Long.class, "IdRecogida", false, "ID_RECOGIDA");
        public final static Property Comentarios = new Property(3, String.class, "Comentarios", false, "COMENTARIOS");
        public final static Property Fecha = new Property(4, java.util.Date.class, "Fecha", false, "FECHA");
        public final static Property IdTransportista = new Property(5, Integer.class, "IdTransportista", false, "ID_TRANSPORTISTA");
        public final static Property IdTipoEstado = new Property(6, Long.class, "IdTipoEstado", false, "ID_TIPO_ESTADO");
        public final static Property IdTipoEstadoRazon = new Property(7, Long.class, "IdTipoEstadoRazon", false, "ID_TIPO_ESTADO_RAZON");
    }

    /**
     * Set only by the two-argument constructor; attachEntity and every deep-load method read it,
     * so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * The deep SELECT text, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    public RecogidaEstadoDao(DaoConfig config) {
        super(config);
    }
    
    public RecogidaEstadoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public RecogidaEstado getNewItem() {
      return new RecogidaEstado();
    }

    @Override
    public Type getType() {
      // The anonymous subclass captures RecogidaEstado as a reflective Type for Gson.
      return new TypeToken<RecogidaEstado>() {}.getType();
    }

    @Override
    public Property getServerIdProperty() {
      return Properties.ServerId;
    }

    @Override
    public long insert(RecogidaEstado entity, boolean createMode) {
      // The createMode flag is ignored; this method and update below behave exactly like the plain
      // AbstractDao calls.
      return super.insert(entity);
    }

    @Override
    public void update(RecogidaEstado entity, boolean createMode) {
      super.update(entity);
    }

    @Override
    public void mergeRemoteObject(Object sourceObj, Object destObj) {
      if(sourceObj == null)
        throw new NullPointerException("MergeObject Fails: Object source is null");

      if(destObj == null)
        throw new NullPointerException("MergeObject Fails: Object destination is null");

      // The casts throw ClassCastException if either argument is not a RecogidaEstado.
      RecogidaEstado source =(RecogidaEstado) sourceObj;
      RecogidaEstado dest =(RecogidaEstado) destObj;
      // The incoming object's Id becomes dest's ServerId, while dest keeps its own local Id.
      // Example: source Id 120 and dest Id 3 leave dest with Id 3 and ServerId 120.
      // IdTransportista is not among the copied fields.
      dest.setServerId(source.getId());
      dest.setIdRecogida(source.getIdRecogida());
      dest.setComentarios(source.getComentarios());
      dest.setFecha(source.getFecha());
      dest.setIdTipoEstado(source.getIdTipoEstado());
      dest.setIdTipoEstadoRazon(source.getIdTipoEstadoRazon());
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it can run against
        // a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Fecha is stored as an INTEGER of
        // epoch milliseconds, and COMENTARIOS is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOGIDA_ESTADO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"SERVER_ID\" INTEGER," + // 1: ServerId
                "\"ID_RECOGIDA\" INTEGER," + // 2: IdRecogida
                "\"COMENTARIOS\" TEXT NOT NULL ," + // 3: Comentarios
                "\"FECHA\" INTEGER," + // 4: Fecha
                "\"ID_TRANSPORTISTA\" INTEGER," + // 5: IdTransportista
                "\"ID_TIPO_ESTADO\" INTEGER," + // 6: IdTipoEstado
                "\"ID_TIPO_ESTADO_RAZON\" INTEGER);"); // 7: IdTipoEstadoRazon
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOGIDA_ESTADO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecogidaEstado entity) {
        // The statement is reused, and null fields are skipped below. Without this clear, a
        // skipped field would keep the previous entity's value instead of being bound as NULL.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null Id leaves _id unbound, so SQLite picks the row id on insert; updateKeyAfterInsert
        // then copies it into the entity.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        Long ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindLong(2, ServerId);
        }
 
        Long IdRecogida = entity.getIdRecogida();
        if (IdRecogida != null) {
            stmt.bindLong(3, IdRecogida);
        }
        // Bound without a null check, in line with the NOT NULL column, so Comentarios must be set
        // before an insert or update.
        stmt.bindString(4, entity.getComentarios());
 
        java.util.Date Fecha = entity.getFecha();
        if (Fecha != null) {
            // Dates are stored as getTime() milliseconds; readEntity turns them back into a Date
            // with the same value.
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
    protected void attachEntity(RecogidaEstado entity) {
        super.attachEntity(entity);
        // Hands the entity the session, so its lazy relation getters and its delete, update and
        // refresh can work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row block starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    public RecogidaEstado readEntity(Cursor cursor, int offset) {
        // The offset lets this read a RecogidaEstado that starts partway through a joined row.
        // Each field is null when its column is NULL, except Comentarios, which is read directly.
        RecogidaEstado entity = new RecogidaEstado( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ServerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // IdRecogida
            cursor.getString(offset + 3), // Comentarios
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // Fecha
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // IdTransportista
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // IdTipoEstado
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // IdTipoEstadoRazon
        );
        return entity;
    }
     
    /** @inheritdoc */
    public void readEntity(Cursor cursor, RecogidaEstado entity, int offset) {
        // Overwrites every field of an existing instance, in the same column order as the variant
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdRecogida(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setComentarios(cursor.getString(offset + 3));
        entity.setFecha(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setIdTransportista(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIdTipoEstado(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdTipoEstadoRazon(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecogidaEstado entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity's Id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecogidaEstado entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns come in the order main table, TipoEstado, TipoEstadoRazon, Recogida;
            // loadCurrentDeep depends on this order to compute its offsets.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTipoEstadoDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTipoEstadoRazonDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getRecogidaDao().getAllColumns());
            builder.append(" FROM RECOGIDA_ESTADO T");
            // The LEFT JOINs keep a row whose related row is missing or whose foreign key is null;
            // the related columns then come back NULL.
            builder.append(" LEFT JOIN TIPO_ESTADO T0 ON T.\"ID_TIPO_ESTADO\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TIPO_ESTADO_RAZON T1 ON T.\"ID_TIPO_ESTADO_RAZON\"=T1.\"_id\"");
            builder.append(" LEFT JOIN RECOGIDA T2 ON T.\"ID_RECOGIDA\"=T2.\"_id\"");
            // The trailing space lets callers append a clause directly, as loadDeep and queryDeep
            // do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected RecogidaEstado loadCurrentDeep(Cursor cursor, boolean lock) {
        RecogidaEstado entity = loadCurrent(cursor, 0, lock);
        // Each related block starts where the previous one ends. Example: the main table has 8
        // columns, so TipoEstado's columns start at offset 8, and TipoEstadoRazon's start at 8
        // plus TipoEstado's column count.
        int offset = getAllColumns().length;

        TipoEstado TipoEstado = loadCurrentOther(daoSession.getTipoEstadoDao(), cursor, offset);
        // The setter also writes the foreign key and resolved key, so the entity's getter later
        // returns this object without a query.
        entity.setTipoEstado(TipoEstado);
        offset += daoSession.getTipoEstadoDao().getAllColumns().length;

        TipoEstadoRazon TipoEstadoRazon = loadCurrentOther(daoSession.getTipoEstadoRazonDao(), cursor, offset);
        entity.setTipoEstadoRazon(TipoEstadoRazon);
        offset += daoSession.getTipoEstadoRazonDao().getAllColumns().length;

        Recogida Recogida = loadCurrentOther(daoSession.getRecogidaDao(), cursor, offset);
        entity.setRecogida(Recogida);

        return entity;    
    }

    public RecogidaEstado loadDeep(Long key) {
        // Loading by key this way requires a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key travels as a string selection argument rather than being pasted into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row gives null, and more than one row throws IllegalStateException with
            // the count. The finally block closes the cursor in every case.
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
    
    /** Reads all available rows from the given cursor and returns a list of new RecogidaEstado objects. */
    public List<RecogidaEstado> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<RecogidaEstado> list = new ArrayList<RecogidaEstado>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count rows, which
            // is why each row is loaded with lock false. An empty cursor returns an empty list
            // without locking, and the cursor is left open.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but it always closes the cursor, even when loading throws.
     */
    protected List<RecogidaEstado> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RecogidaEstado> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the deep SELECT, so it must carry its own
        // WHERE keyword and refer to columns through the T, T0, T1 and T2 aliases.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
