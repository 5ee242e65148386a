/*
 * Maps Entrega entities to and from the SQLite table ENTREGA for greenDAO, and saves each row's
 * Direccion and Cliente along with it. The column order is fixed in one place and repeated in four
 * others: the Properties ordinals, the CREATE TABLE statement, the 1-based bind indexes in
 * bindValues and the cursor offsets in both readEntity methods, so all five must change together.
 * The deep-load methods build one SELECT that LEFT JOINs seven related tables and then read each
 * joined entity by walking a running column offset in the same order as that SELECT. Every method
 * that reaches a related DAO goes through daoSession, so it needs an instance built with the
 * two-argument constructor.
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
import java.util.Date;
import java.util.List;

/** 
 * DAO for table "ENTREGA".
*/
public class EntregaDao extends AbstractDao<Entrega, Long> implements IEntityDao<Entrega> {

    /**
     * Table name used by the generated SQL, which repeats the literal "ENTREGA" instead of reading
     * this constant.
     */
    public static final String TABLENAME = "ENTREGA";

    /**
     * Properties of entity Entrega.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the cursor offset read in readEntity and is one less than the bind
         * index in bindValues, so Id is read at offset 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Identificador = new Property(1, String.class, "Identificador", false, "IDENTIFICADOR");
        public final static Property Expedicion = new Property(2, String.class, "Expedicion", false, "EXPEDICION");
        public final static Property FechaServicio = new Property(3, Date.class, "FechaServicio", false, "FECHA_SERVICIO");
        public final static Property SAR = new Property(4, boolean.class, "SAR", false, "SAR");
        public final static Property Urgente = new Property(5, boolean.class, "Urgente", false, "URGENTE");
        public final static Property NumeroBultos = new Property(6, Integer.class, "NumeroBultos", false, "NUMERO_BULTOS");
        public final static Property TipoBultos = new Property(7, String.class, "TipoBultos", false, "TIPO_BULTOS");
        public final static Property IdTransportista = new Property(8, Integer.class, "IdTransportista", false, "ID_TRANSPORTISTA");
        public final static Property IdHojaRuta = new Property(9, Long.class, "IdHojaRuta", false, "ID_HOJA_RUTA");
        public final static Property IdTimeZone = new Property(10, Integer.class, "IdTimeZone", false, "ID_TIME_ZONE");
        public final static Property PesoTotal = new Property(11, Integer.class, "PesoTotal", false, "PESO_TOTAL");
        public final static Property ImportePortes = new Property(12, Float.class, "ImportePortes", false, "IMPORTE_PORTES");
        public final static Property ImporteReembolso = new Property(13, Float.class, "ImporteReembolso", false, "IMPORTE_REEMBOLSO");
        public final static Property HorarioManana = new Property(14, String.class, "HorarioManana", false, "HORARIO_MANANA");
        public final static Property HorarioTarde = new Property(15, String.class, "HorarioTarde", false, "HORARIO_TARDE");
        public final static Property Observaciones = new Property(16, String.class, "Observaciones", false, "OBSERVACIONES");
        public final static Property IdTipoADR = new Property(17, Long.class, "IdTipoADR", false, "ID_TIPO_ADR");
        public final static Property IdDireccion = new Property(18, Long.class, "IdDireccion", false, "ID_DIRECCION");
        public final static Property IdCliente = new Property(19, Long.class, "IdCliente", false, "ID_CLIENTE");
        public final static Property IdOficina = new Property(20, Long.class, "IdOficina", false, "ID_OFICINA");
        public final static Property IdTipoServicio = new Property(21, Long.class, "IdTipoServicio", false, "ID_TIPO_SERVICIO");
        public final static Property IdTipoMercancia = new Property(22, Long.class, "IdTipoMercancia", false, "ID_TIPO_MERCANCIA");
        public final static Property IdEntregaEstado = new Property(23, Long.class, "IdEntregaEstado", false, "ID_ENTREGA_ESTADO");
    }

    /**
     * Set only by the two-argument constructor. insert, update, attachEntity and every deep-load
     * method dereference it, so an instance built with the config-only constructor cannot use
     * them.
     */
    private DaoSession daoSession;

    /**
     * Lazily built deep-load SELECT, cached after the first call to getSelectDeep.
     */
    private String selectDeep;

    /**
     * Returns the Gson runtime Type for Entrega, captured through an anonymous TypeToken subclass.
     */
    @Override
    public Type getType() {
        return new TypeToken<Entrega>() {
        }.getType();
    }

    /**
     * Creates an empty instance of the entity
     * @return the new instance
     */
    @Override
    public Entrega getNewItem() {
        // Uses the no-argument constructor, so every field keeps its default and Identificador and
        // Expedicion stay unset until a caller fills them, although bindValues needs both before
        // the entity is saved.
        Entrega entrega = new Entrega();
        return entrega;
    }

    /**
     * Saves the related Direccion and Cliente before the Entrega row, so that ID_DIRECCION and
     * ID_CLIENTE point at rows that already exist. It returns the row id produced by greenDAO's
     * insert, which updateKeyAfterInsert also writes into the entity's Id.
     */
    @Override
    public long insert(Entrega entity, boolean isFromServer) {
        // The check is on the foreign-key id, not on the object. insertOrReplace overwrites any
        // existing Direccion with the same key, so a changed address in the entity replaces the
        // stored one.
        if (entity.getIdDireccion() != null) {
            daoSession.getDireccionDao().insertOrReplace(entity.getDireccion());
        }
        if (entity.getIdCliente() != null) {
            daoSession.getClienteDao().insertOrReplace(entity.getCliente());
        }
        // The isFromServer flag does not affect this path; the base insert binds all 24 columns
        // through bindValues.
        return super.insert(entity);
    }

    /**
     * Follows the same order as insert: it upserts the related Direccion and Cliente, then updates
     * the ENTREGA row matched by its Id key.
     */
    @Override
    public void update(Entrega entity, boolean isFromServer) {
        if (entity.getIdDireccion() != null) {
            daoSession.getDireccionDao().insertOrReplace(entity.getDireccion());
        }
        if (entity.getIdCliente() != null) {
            daoSession.getClienteDao().insertOrReplace(entity.getCliente());
        }
        // The base update binds the entity through bindValues and matches the row by primary key,
        // so an entity whose Id is null has no row to update.
        super.update(entity);

    }

    /**
     * Copies a remote Entrega into a local one field by field, including Id, so afterwards the
     * destination refers to the same row as the source.
     */
    @Override
    public void mergeRemoteObject(Object src, Object pojo) {

        // Both arguments are checked before the casts, so null input fails with a message naming
        // which side was missing. An object of another type fails later, at the cast, with
        // ClassCastException.
        if (src == null) throw new NullPointerException("MergeObject Fails: Object source is null");
        if (pojo == null) throw new NullPointerException("MergeObject Fails: Object destination is null");

        final Entrega source = (Entrega) src;
        final Entrega entity = (Entrega) pojo;

        // Scalar and foreign-key fields are copied in column order. The destination keeps nothing
        // of its own, and a null in the source overwrites a value in the destination.
        entity.setId(source.getId());
        entity.setIdentificador(source.getIdentificador());
        entity.setExpedicion(source.getExpedicion());
        entity.setFechaServicio(source.getFechaServicio());
        entity.setSAR(source.getSAR());
        entity.setUrgente(source.getUrgente());
        entity.setNumeroBultos(source.getNumeroBultos());
        entity.setTipoBultos(source.getTipoBultos());
        entity.setIdTransportista(source.getIdTransportista());
        entity.setIdHojaRuta(source.getIdHojaRuta());
        entity.setIdTimeZone(source.getIdTimeZone());
        entity.setPesoTotal(source.getPesoTotal());
        entity.setImportePortes(source.getImportePortes());
        entity.setImporteReembolso(source.getImporteReembolso());
        entity.setHorarioManana(source.getHorarioManana());
        entity.setHorarioTarde(source.getHorarioTarde());
        entity.setObservaciones(source.getObservaciones());
        entity.setIdTipoADR(source.getIdTipoADR());
        entity.setIdDireccion(source.getIdDireccion());
        entity.setIdCliente(source.getIdCliente());
        entity.setIdOficina(source.getIdOficina());
        entity.setIdTipoServicio(source.getIdTipoServicio());
        entity.setIdTipoMercancia(source.getIdTipoMercancia());
        entity.setIdEntregaEstado(source.getIdEntregaEstado());
        // Of the related objects, only Direccion and Cliente are carried over, matching the two
        // relations that insert and update persist; HojaRuta, TipoADR, Oficina, TipoServicio and
        // TipoMercancia are not set here.
        entity.setDireccion(source.getDireccion(true));
        entity.setCliente(source.getCliente(true));
    }

    /**
     * Callers receive null, so no column is offered as a separate server-side identifier for this
     * entity.
     */
    @Override
    public Property getServerIdProperty() {
        return null;//NO TIENE
    }

    /**
     * Leaves daoSession null, so only the plain CRUD inherited from AbstractDao can work on an
     * instance built this way.
     */
    public EntregaDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed to the base class and also kept here, because insert, update and the
     * deep-load code call its typed DAO getters directly.
     */
    public EntregaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it in when it is
        // left NULL on insert. Dates are stored as INTEGER milliseconds, booleans as INTEGER 0 or
        // 1, and the Float amounts as REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTREGA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"IDENTIFICADOR\" TEXT NOT NULL ," + // 1: Identificador
                "\"EXPEDICION\" TEXT NOT NULL ," + // 2: Expedicion
                "\"FECHA_SERVICIO\" INTEGER," + // 3: FechaServicio
                "\"SAR\" INTEGER NOT NULL ," + // 4: SAR
                "\"URGENTE\" INTEGER NOT NULL ," + // 5: Urgente
                "\"NUMERO_BULTOS\" INTEGER," + // 6: NumeroBultos
                "\"TIPO_BULTOS\" TEXT," + // 7: TipoBultos
                "\"ID_TRANSPORTISTA\" INTEGER," + // 8: IdTransportista
                "\"ID_HOJA_RUTA\" INTEGER," + // 9: IdHojaRuta
                "\"ID_TIME_ZONE\" INTEGER," + // 10: IdTimeZone
                "\"PESO_TOTAL\" INTEGER," + // 11: PesoTotal
                "\"IMPORTE_PORTES\" REAL," + // 12: ImportePortes
                "\"IMPORTE_REEMBOLSO\" REAL," + // 13: ImporteReembolso
                "\"HORARIO_MANANA\" TEXT," + // 14: HorarioManana
                "\"HORARIO_TARDE\" TEXT," + // 15: HorarioTarde
                "\"OBSERVACIONES\" TEXT," + // 16: Observaciones
                "\"ID_TIPO_ADR\" INTEGER," + // 17: IdTipoADR
                "\"ID_DIRECCION\" INTEGER," + // 18: IdDireccion
                "\"ID_CLIENTE\" INTEGER," + // 19: IdCliente
                "\"ID_OFICINA\" INTEGER," + // 20: IdOficina
                "\"ID_TIPO_SERVICIO\" INTEGER," + // 21: IdTipoServicio
                "\"ID_TIPO_MERCANCIA\" INTEGER," + // 22: IdTipoMercancia
                "\"ID_ENTREGA_ESTADO\" INTEGER);"); // 23: IdEntregaEstado
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTREGA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Entrega entity) {
        // Clearing first matters because the statement is reused. Every nullable field below binds
        // only when it is non-null, so a skipped index must fall back to NULL rather than keep the
        // previous entity's value.
        stmt.clearBindings();

        // A null Id leaves index 1 as NULL, which lets SQLite assign the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Identificador and Expedicion are bound with no null check, matching their NOT NULL
        // columns, so the entity must carry both before it is saved.
        stmt.bindString(2, entity.getIdentificador());
        stmt.bindString(3, entity.getExpedicion());

        // The date is stored as epoch milliseconds; for example, one second after the epoch is
        // bound as 1000.
        Date fechaServicio = entity.getFechaServicio();
        if (fechaServicio != null) {
            stmt.bindLong(4, fechaServicio.getTime());
        }
        // The primitive booleans become 1 or 0, and readEntity turns any non-zero value back into
        // true.
        stmt.bindLong(5, entity.getSAR() ? 1l: 0l);
        stmt.bindLong(6, entity.getUrgente() ? 1l: 0l);

        // Each block from here on follows one pattern: read the wrapper, bind it at its property
        // ordinal plus one, or skip it so the index stays NULL. Integer values widen to long for
        // bindLong.
        Integer numeroBultos = entity.getNumeroBultos();
        if (numeroBultos != null) {
            stmt.bindLong(7, numeroBultos);
        }
 
        String tipoBultos = entity.getTipoBultos();
        if (tipoBultos != null) {
            stmt.bindString(8, tipoBultos);
        }
 
        Integer idTransportista = entity.getIdTransportista();
        if (idTransportista != null) {
            stmt.bindLong(9, idTransportista);
        }
 
        Long idHojaRuta = entity.getIdHojaRuta();
        if (idHojaRuta != null) {
            stmt.bindLong(10, idHojaRuta);
        }
 
        Integer idTimeZone = entity.getIdTimeZone();
        if (idTimeZone != null) {
            stmt.bindLong(11, idTimeZone);
        }
 
        Integer pesoTotal = entity.getPesoTotal();
        if (pesoTotal != null) {
            stmt.bindLong(12, pesoTotal);
        }
 
        // Float amounts are widened to double for bindDouble and narrowed back with getFloat on
        // read, so a stored value comes back as the nearest float.
        Float importePortes = entity.getImportePortes();
        if (importePortes != null) {
            stmt.bindDouble(13, importePortes);
        }
 
        Float importeReembolso = entity.getImporteReembolso();
        if (importeReembolso != null) {
            stmt.bindDouble(14, importeReembolso);
        }
 
        String horarioManana = entity.getHorarioManana();
        if (horarioManana != null) {
            stmt.bindString(15, horarioManana);
        }
 
        String horarioTarde = entity.getHorarioTarde();
        if (horarioTarde != null) {
            stmt.bindString(16, horarioTarde);
        }
 
        String observaciones = entity.getObservaciones();
        if (observaciones != null) {
            stmt.bindString(17, observaciones);
        }
 
        Long idTipoADR = entity.getIdTipoADR();
        if (idTipoADR != null) {
            stmt.bindLong(18, idTipoADR);
        }
 
        Long idDireccion = entity.getIdDireccion();
        if (idDireccion != null) {
            stmt.bindLong(19, idDireccion);
        }
 
        Long idCliente = entity.getIdCliente();
        if (idCliente != null) {
            stmt.bindLong(20, idCliente);
        }
 
        Long idOficina = entity.getIdOficina();
        if (idOficina != null) {
            stmt.bindLong(21, idOficina);
        }
 
        Long idTipoServicio = entity.getIdTipoServicio();
        if (idTipoServicio != null) {
            stmt.bindLong(22, idTipoServicio);
        }
 
        Long idTipoMercancia = entity.getIdTipoMercancia();
        if (idTipoMercancia != null) {
            stmt.bindLong(23, idTipoMercancia);
        }
 
        // Index 24 is the last parameter and matches ordinal 23, the final column in CREATE TABLE.
        Long idEntregaEstado = entity.getIdEntregaEstado();
        if (idEntregaEstado != null) {
            stmt.bindLong(24, idEntregaEstado);
        }
    }

    /**
     * Runs when greenDAO attaches a loaded or saved entity. After the base attach, the entity is
     * given this DAO's session.
     */
    @Override
    protected void attachEntity(Entrega entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the start of the row; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Entrega readEntity(Cursor cursor, int offset) {
        // Builds a new Entrega from 24 consecutive columns starting at offset, which is 0 for a
        // plain query. Identificador and Expedicion are read without a null check because their
        // columns are NOT NULL, while every nullable column goes through isNull so that SQL NULL
        // becomes a Java null instead of 0.
        Entrega entity = new Entrega( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getString(offset + 1), // Identificador
            cursor.getString(offset + 2), // Expedicion
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // FechaServicio
            cursor.getShort(offset + 4) != 0, // SAR
            cursor.getShort(offset + 5) != 0, // Urgente
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // NumeroBultos
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // TipoBultos
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // IdTransportista
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // IdHojaRuta
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // IdTimeZone
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // PesoTotal
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // ImportePortes
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // ImporteReembolso
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // HorarioManana
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // HorarioTarde
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Observaciones
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // IdTipoADR
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // IdDireccion
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // IdCliente
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // IdOficina
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // IdTipoServicio
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // IdTipoMercancia
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // IdEntregaEstado
        );
        // The returned entity is not yet attached to the session; that happens through the base
        // class's load path.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Entrega entity, int offset) {
        // Refreshes an existing instance in place with the same offsets and null rules as the
        // constructing readEntity, so the two methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentificador(cursor.getString(offset + 1));
        entity.setExpedicion(cursor.getString(offset + 2));
        entity.setFechaServicio(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        // The booleans are read as short and compared with 0, so any non-zero stored value reads
        // back as true.
        entity.setSAR(cursor.getShort(offset + 4) != 0);
        entity.setUrgente(cursor.getShort(offset + 5) != 0);
        entity.setNumeroBultos(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTipoBultos(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdTransportista(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIdHojaRuta(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdTimeZone(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPesoTotal(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setImportePortes(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setImporteReembolso(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setHorarioManana(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHorarioTarde(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setObservaciones(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIdTipoADR(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setIdDireccion(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setIdCliente(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setIdOficina(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setIdTipoServicio(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setIdTipoMercancia(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setIdEntregaEstado(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Entrega entity, long rowId) {
        // Because _id aliases the SQLite rowid, the rowid returned by the insert is the new
        // primary key and is written straight back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Entrega entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements and refresh loaded entities for
        // this table.
        return true;
    }
    
    /** Builds (when necessary) and returns the SELECT used to deep load entities. */
    protected String getSelectDeep() {
        // The SQL never changes for a given schema, so it is built once. Two threads arriving at
        // the same time would each build an identical string, and either result is correct.
        if (selectDeep == null) {
            // The column lists are written under the aliases T for ENTREGA and T0 to T6 for the
            // joined tables, in the same order that loadCurrentDeep later advances its offset.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHojaRutaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTipoADRDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getDireccionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getClienteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getOficinaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getTipoServicioDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getTipoMercanciaDao().getAllColumns());
            // LEFT JOINs keep every ENTREGA row even when a foreign key is NULL or points nowhere;
            // in that case the joined table's columns come back NULL.
            builder.append(" FROM ENTREGA T");
            builder.append(" LEFT JOIN HOJA_RUTA T0 ON T.\"ID_HOJA_RUTA\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TIPO_ADR T1 ON T.\"ID_TIPO_ADR\"=T1.\"_id\"");
            builder.append(" LEFT JOIN DIRECCION T2 ON T.\"ID_DIRECCION\"=T2.\"_id\"");
            builder.append(" LEFT JOIN CLIENTE T3 ON T.\"ID_CLIENTE\"=T3.\"_id\"");
            builder.append(" LEFT JOIN OFICINA T4 ON T.\"ID_OFICINA\"=T4.\"_id\"");
            builder.append(" LEFT JOIN TIPO_SERVICIO T5 ON T.\"ID_TIPO_SERVICIO\"=T5.\"_id\"");
            builder.append(" LEFT JOIN TIPO_MERCANCIA T6 ON T.\"ID_TIPO_MERCANCIA\"=T6.\"_id\"");
            // The trailing space lets callers append "WHERE ..." or any other clause directly, as
            // loadDeep and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one row of the deep SELECT. The Entrega comes first, and then each related entity is
     * read at an offset that grows by the column count of the previous block.
     */
    protected Entrega loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offset 0 is the Entrega's own 24 columns. The lock flag is passed through to greenDAO's
        // identity-scope handling.
        Entrega entity = loadCurrent(cursor, 0, lock);
        // Starts at 24, Entrega's column count, which is where the T0 columns of HojaRuta begin.
        // If HojaRuta has N columns, TipoADR starts at 24 + N.
        int offset = getAllColumns().length;

        // The order of these blocks must match the aliases T0 to T6 in getSelectDeep; swapping
        // either one alone would read a related entity from another table's columns.
        HojaRuta hojaRuta = loadCurrentOther(daoSession.getHojaRutaDao(), cursor, offset);
        entity.setHojaRuta(hojaRuta);
        offset += daoSession.getHojaRutaDao().getAllColumns().length;

        TipoADR tipoADR = loadCurrentOther(daoSession.getTipoADRDao(), cursor, offset);
        entity.setTipoADR(tipoADR);
        offset += daoSession.getTipoADRDao().getAllColumns().length;

        Direccion direccion = loadCurrentOther(daoSession.getDireccionDao(), cursor, offset);
        entity.setDireccion(direccion);
        offset += daoSession.getDireccionDao().getAllColumns().length;

        Cliente cliente = loadCurrentOther(daoSession.getClienteDao(), cursor, offset);
        entity.setCliente(cliente);
        offset += daoSession.getClienteDao().getAllColumns().length;

        Oficina oficina = loadCurrentOther(daoSession.getOficinaDao(), cursor, offset);
        entity.setOficina(oficina);
        offset += daoSession.getOficinaDao().getAllColumns().length;

        TipoServicio tipoServicio = loadCurrentOther(daoSession.getTipoServicioDao(), cursor, offset);
        entity.setTipoServicio(tipoServicio);
        offset += daoSession.getTipoServicioDao().getAllColumns().length;

        // TipoMercancia is the last joined block, so the offset is not advanced after it.
        TipoMercancia tipoMercancia = loadCurrentOther(daoSession.getTipoMercanciaDao(), cursor, offset);
        entity.setTipoMercancia(tipoMercancia);

        return entity;    
    }

    /**
     * Loads one Entrega by primary key together with all seven joined relations. It returns null
     * for a null key or when no row matches.
     */
    public Entrega loadDeep(Long key) {
        // The WHERE clause below assumes a primary key made of exactly one column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // A fresh builder is used so the cached selectDeep string itself is never changed.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a ? placeholder, filled by the
        // one-element argument array below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a text argument, as rawQuery requires, and SQLite compares it
        // against the integer _id.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty cursor means no row has this key, so null is returned.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a single key is treated as an error rather than quietly
                // picking the first.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held at this point, unlike the
            // list loader.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Entrega objects. */
    public List<Entrega> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and the identity-scope reservation in one step. The cursor
        // is left open; loadDeepAllAndCloseCursor closes it.
        int count = cursor.getCount();
        List<Entrega> list = new ArrayList<Entrega>(count);
        
        // An empty cursor returns an empty list without taking the identity-scope lock.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, which is why each row below is loaded
            // with lock false. The finally block releases the lock even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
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
     * Wraps loadAllDeepFromCursor so the cursor is closed on both normal return and exception.
     */
    protected List<Entrega> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Entrega> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the cached SELECT's trailing space, so it must be
        // a complete clause such as "WHERE T.\"URGENTE\"=?", using the T aliases and ?
        // placeholders for selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
