/*
 * Maps pickup records of the Recogida entity to the SQLite table RECOGIDA through greenDAO,
 * turning entities into bound statement values and cursor rows back into entities. The insert and
 * update overrides first insert-or-replace the linked Direccion, destination Direccion and Cliente
 * rows through the shared DaoSession, then store the Recogida row itself. A "deep" path builds one
 * cached SELECT that LEFT JOINs eight related tables, and then walks the cursor by column offsets
 * to fill the entity and its related objects from a single row. The column order set by Properties
 * must match createTable, bindValues, readEntity and the offsets in loadCurrentDeep. The session
 * comes only from the two-argument constructor.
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
 * DAO for table "RECOGIDA".
 */
public class RecogidaDao extends AbstractDao<Recogida, Long> implements IEntityDao<Recogida> {

    /**
     * The same name is written literally in createTable, dropTable and getSelectDeep, so renaming
     * the table means editing those strings too.
     */
    public static final String TABLENAME = "RECOGIDA";

    /**
     * Properties of entity Recogida.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column position in createTable and the offset used by
         * readEntity, and is one less than the bind index in bindValues. The fourth argument true
         * marks this as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Identificador = new Property(1, String.class, "Identificador", false, "IDENTIFICADOR");
        public final static Property Expedicion = new Property(2, String.class, "Expedicion", false, "EXPEDICION");
        public final static Property FechaServicio = new Property(3, java.util.Date.class, "FechaServicio", false, "FECHA_SERVICIO");
        public final static Property AutoRechazo = new Property(4, java.util.Date.class, "AutoRechazo", false, "AUTO_RECHAZO");
        public final static Property SAR = new Property(5, boolean.class, "SAR", false, "SAR");
        public final static Property Urgente = new Property(6, boolean.class, "Urgente", false, "URGENTE");
        public final static Property Diaria = new Property(7, boolean.class, "Diaria", false, "DIARIA");
        public final static Property Plataforma = new Property(8, boolean.class, "Plataforma", false, "PLATAFORMA");
        public final static Property NumeroBultos = new Property(9, Integer.class, "NumeroBultos", false, "NUMERO_BULTOS");
        public final static Property TipoBultos = new Property(10, String.class, "TipoBultos", false, "TIPO_BULTOS");
        public final static Property IdTransportista = new Property(11, Integer.class, "IdTransportista", false, "ID_TRANSPORTISTA");
        public final static Property IdHojaRuta = new Property(12, Long.class, "IdHojaRuta", false, "ID_HOJA_RUTA");
        public final static Property IdTimeZone = new Property(13, Integer.class, "IdTimeZone", false, "ID_TIME_ZONE");
        public final static Property PesoTotal = new Property(14, Integer.class, "PesoTotal", false, "PESO_TOTAL");
        public final static Property Terminal = new Property(15, String.class, "Terminal", false, "TERMINAL");
        public final static Property ReferenciaCliente = new Property(16, String.class, "ReferenciaCliente", false, "REFERENCIA_CLIENTE");
        public final static Property HorarioManana = new Property(17, String.class, "HorarioManana", false, "HORARIO_MANANA");
        public final static Property HorarioTarde = new Property(18, String.class, "HorarioTarde", false, "HORARIO_TARDE");
        public final static Property Observaciones = new Property(19, String.class, "Observaciones", false, "OBSERVACIONES");
        public final static Property IdTipoADR = new Property(20, Long.class, "IdTipoADR", false, "ID_TIPO_ADR");
        public final static Property IdRecogidaEstado = new Property(21, Long.class, "IdRecogidaEstado", false, "ID_RECOGIDA_ESTADO");
        public final static Property IdDireccion = new Property(22, Long.class, "IdDireccion", false, "ID_DIRECCION");
        public final static Property IdDireccionDestinatario = new Property(23, Long.class, "IdDireccionDestinatario", false, "ID_DIRECCION_DESTINATARIO");
        public final static Property IdCliente = new Property(24, Long.class, "IdCliente", false, "ID_CLIENTE");
        public final static Property IdOficina = new Property(25, Long.class, "IdOficina", false, "ID_OFICINA");
        public final static Property IdTipoServicio = new Property(26, Long.class, "IdTipoServicio", false, "ID_TIPO_SERVICIO");
        public final static Property IdTipoMercancia = new Property(27, Long.class, "IdTipoMercancia", false, "ID_TIPO_MERCANCIA");
    }

    /**
     * Caches the deep SELECT text built on first use by getSelectDeep, so the string is assembled
     * at most once per DAO instance.
     */
    private String selectDeep;

	// KEEP FIELDS - put your custom fields here
	private DaoSession daoSession;
	// KEEP FIELDS END

    public RecogidaDao(DaoConfig config) {
        // The session field stays null here, so insert, update, attachEntity and the deep queries,
        // which all read it, need the two-argument constructor.
        super(config);
    }
    
    public RecogidaDao(DaoConfig config, DaoSession daoSession) {
        // Kept locally because the overrides below reach the sibling DAOs through it and attach it
        // to each loaded entity.
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * The idsIncluded argument is not passed on: the row is stored through the one-argument
     * super.insert.
     */
    @Override
    public long insert(Recogida recogida, boolean idsIncluded) {
        //Comprobamos el estado de todas las entidades relacionadas y las persistimos si es necesario
        if(recogida.getIdDireccion() != null ) {
            // Linked rows are written before the Recogida row, so its foreign key columns point at
            // rows already stored. insertOrReplace makes this work whether or not the linked row
            // already exists.
            daoSession.getDireccionDao().insertOrReplace(recogida.getDireccion());
        }
        // The destination address uses the same Direccion DAO and table as the pickup address,
        // told apart only by the foreign key column.
        if(recogida.getIdDireccionDestinatario() != null ) {
            daoSession.getDireccionDao().insertOrReplace(recogida.getDireccionDestinatario());
        }
        // Only these three links are persisted here. The other id columns, such as IdOficina or
        // IdTipoServicio, are stored as plain values without touching their tables.
        if(recogida.getIdCliente() != null ) {
            daoSession.getClienteDao().insertOrReplace(recogida.getCliente());
        }

        // After this call updateKeyAfterInsert copies the new SQLite row id into the entity, and
        // that id is returned.
        return super.insert(recogida);
    }

    /**
     * Mirrors insert: the three linked rows are written first, so an update cannot leave the row
     * pointing at a Direccion or Cliente that was never stored.
     */
    @Override
    public void update(Recogida recogida, boolean idsIncluded) {
        //Comprobamos el estado de todas las entidades relacionadas y las persistimos si es necesario
        if(recogida.getIdDireccion() != null ) {
            daoSession.getDireccionDao().insertOrReplace(recogida.getDireccion());
        }
        if(recogida.getIdDireccionDestinatario() != null ) {
            daoSession.getDireccionDao().insertOrReplace(recogida.getDireccionDestinatario());
        }
        if(recogida.getIdCliente() != null ) {
            daoSession.getClienteDao().insertOrReplace(recogida.getCliente());
        }

        // The row to update is found by the key from getKey, so the entity must already carry its
        // Id.
        super.update(recogida);
    }

    /**
     * Copies a remote Recogida onto a local one field by field, including the Id, so the local
     * object takes the remote identity.
     */
    @Override
    public void mergeRemoteObject(Object remoteObject, Object localObject) {
        // Both checks run before the casts. Passing an object that is not a Recogida then fails
        // with ClassCastException at the casts.
        if (null == remoteObject) throw new NullPointerException("MergeObject Fails: Object source is null");
        if (null == localObject) throw new NullPointerException("MergeObject Fails: Object destination is null");

        // Both arguments are typed Object to satisfy the IEntityDao contract, so the casts are
        // where the type is enforced.
        Recogida remoteRecogida = (Recogida) remoteObject;
        Recogida localRecogida = (Recogida) localObject;

        // Copying the Id means a later update through this DAO targets the remote row's key rather
        // than whatever key the local object had.
        localRecogida.setId(remoteRecogida.getId());
        localRecogida.setIdentificador(remoteRecogida.getIdentificador());
        localRecogida.setExpedicion(remoteRecogida.getExpedicion());
        localRecogida.setFechaServicio(remoteRecogida.getFechaServicio());
        localRecogida.setAutoRechazo(remoteRecogida.getAutoRechazo());
        localRecogida.setSAR(remoteRecogida.getSAR());
        localRecogida.setUrgente(remoteRecogida.getUrgente());
        localRecogida.setDiaria(remoteRecogida.getDiaria());
        localRecogida.setPlataforma(remoteRecogida.getPlataforma());
        localRecogida.setNumeroBultos(remoteRecogida.getNumeroBultos());
        localRecogida.setTipoBultos(remoteRecogida.getTipoBultos());
        localRecogida.setIdTransportista(remoteRecogida.getIdTransportista());
        localRecogida.setIdHojaRuta(remoteRecogida.getIdHojaRuta());
        localRecogida.setIdTimeZone(remoteRecogida.getIdTimeZone());
        localRecogida.setPesoTotal(remoteRecogida.getPesoTotal());
        localRecogida.setTerminal(remoteRecogida.getTerminal());
        localRecogida.setReferenciaCliente(remoteRecogida.getReferenciaCliente());
        localRecogida.setHorarioManana(remoteRecogida.getHorarioManana());
        localRecogida.setHorarioTarde(remoteRecogida.getHorarioTarde());
        localRecogida.setObservaciones(remoteRecogida.getObservaciones());
        localRecogida.setIdTipoADR(remoteRecogida.getIdTipoADR());
        localRecogida.setIdRecogidaEstado(remoteRecogida.getIdRecogidaEstado());
        localRecogida.setIdDireccion(remoteRecogida.getIdDireccion());
        localRecogida.setIdDireccionDestinatario(remoteRecogida.getIdDireccionDestinatario());
        localRecogida.setIdCliente(remoteRecogida.getIdCliente());
        localRecogida.setIdOficina(remoteRecogida.getIdOficina());
        localRecogida.setIdTipoServicio(remoteRecogida.getIdTipoServicio());
        localRecogida.setIdTipoMercancia(remoteRecogida.getIdTipoMercancia());

        // Only the Direccion, destination Direccion and Cliente objects are carried over.
        // HojaRuta, TipoADR, Oficina, TipoServicio and TipoMercancia follow only through their id
        // columns copied above.
        localRecogida.setDireccion(remoteRecogida.getDireccion(true));
        localRecogida.setDireccionDestinatario(remoteRecogida.getDireccionDestinatario(true));
        localRecogida.setCliente(remoteRecogida.getCliente(true));
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "RECOGIDA", so
        // repeated calls do not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates and booleans are declared INTEGER, matching bindValues, which stores epoch
        // milliseconds and 1/0. The TEXT NOT NULL columns are the ones bindValues binds without a
        // null check.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOGIDA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"IDENTIFICADOR\" TEXT NOT NULL ," + // 1: Identificador
                "\"EXPEDICION\" TEXT NOT NULL ," + // 2: Expedicion
                "\"FECHA_SERVICIO\" INTEGER," + // 3: FechaServicio
                "\"AUTO_RECHAZO\" INTEGER," + // 4: AutoRechazo
                "\"SAR\" INTEGER NOT NULL ," + // 5: SAR
                "\"URGENTE\" INTEGER NOT NULL ," + // 6: Urgente
                "\"DIARIA\" INTEGER NOT NULL ," + // 7: Diaria
                "\"PLATAFORMA\" INTEGER NOT NULL ," + // 8: Plataforma
                "\"NUMERO_BULTOS\" INTEGER," + // 9: NumeroBultos
                "\"TIPO_BULTOS\" TEXT," + // 10: TipoBultos
                "\"ID_TRANSPORTISTA\" INTEGER," + // 11: IdTransportista
                "\"ID_HOJA_RUTA\" INTEGER," + // 12: IdHojaRuta
                "\"ID_TIME_ZONE\" INTEGER," + // 13: IdTimeZone
                "\"PESO_TOTAL\" INTEGER," + // 14: PesoTotal
                "\"TERMINAL\" TEXT NOT NULL ," + // 15: Terminal
                "\"REFERENCIA_CLIENTE\" TEXT NOT NULL ," + // 16: ReferenciaCliente
                "\"HORARIO_MANANA\" TEXT," + // 17: HorarioManana
                "\"HORARIO_TARDE\" TEXT," + // 18: HorarioTarde
                "\"OBSERVACIONES\" TEXT," + // 19: Observaciones
                "\"ID_TIPO_ADR\" INTEGER," + // 20: IdTipoADR
                "\"ID_RECOGIDA_ESTADO\" INTEGER," + // 21: IdRecogidaEstado
                "\"ID_DIRECCION\" INTEGER," + // 22: IdDireccion
                "\"ID_DIRECCION_DESTINATARIO\" INTEGER," + // 23: IdDireccionDestinatario
                "\"ID_CLIENTE\" INTEGER," + // 24: IdCliente
                "\"ID_OFICINA\" INTEGER," + // 25: IdOficina
                "\"ID_TIPO_SERVICIO\" INTEGER," + // 26: IdTipoServicio
                "\"ID_TIPO_MERCANCIA\" INTEGER);"); // 27: IdTipoMercancia
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOGIDA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Recogida entity) {
        // Cleared first because the compiled statement is reused between rows. Any parameter
        // skipped below for a null field is then NULL, not the previous row's value.
        stmt.clearBindings();
 
        // A null Id leaves parameter 1 unbound, so SQLite assigns a new rowid to the INTEGER
        // PRIMARY KEY column on insert.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Android's bindString throws IllegalArgumentException on null, so Identificador and
        // Expedicion must be set before saving, in line with their NOT NULL columns.
        stmt.bindString(2, entity.getIdentificador());
        stmt.bindString(3, entity.getExpedicion());
 
        java.util.Date FechaServicio = entity.getFechaServicio();
        if (FechaServicio != null) {
            // Stored as milliseconds since the epoch, which readEntity turns back into a Date with
            // new Date(long).
            stmt.bindLong(4, FechaServicio.getTime());
        }
 
        java.util.Date AutoRechazo = entity.getAutoRechazo();
        if (AutoRechazo != null) {
            stmt.bindLong(5, AutoRechazo.getTime());
        }
        // Booleans become 1 or 0. For example, an urgent pickup binds 1 at index 7 and readEntity
        // reads it back as getShort != 0, giving true.
        stmt.bindLong(6, entity.getSAR() ? 1L: 0L);
        stmt.bindLong(7, entity.getUrgente() ? 1L: 0L);
        stmt.bindLong(8, entity.getDiaria() ? 1L: 0L);
        stmt.bindLong(9, entity.getPlataforma() ? 1L: 0L);
 
        Integer NumeroBultos = entity.getNumeroBultos();
        if (NumeroBultos != null) {
            // The Integer is auto-unboxed and widened to long for bindLong. The null check above
            // is what keeps unboxing from throwing.
            stmt.bindLong(10, NumeroBultos);
        }
 
        String TipoBultos = entity.getTipoBultos();
        if (TipoBultos != null) {
            stmt.bindString(11, TipoBultos);
        }
 
        Integer IdTransportista = entity.getIdTransportista();
        if (IdTransportista != null) {
            stmt.bindLong(12, IdTransportista);
        }
 
        Long IdHojaRuta = entity.getIdHojaRuta();
        if (IdHojaRuta != null) {
            stmt.bindLong(13, IdHojaRuta);
        }
 
        Integer IdTimeZone = entity.getIdTimeZone();
        if (IdTimeZone != null) {
            stmt.bindLong(14, IdTimeZone);
        }
 
        Integer PesoTotal = entity.getPesoTotal();
        if (PesoTotal != null) {
            stmt.bindLong(15, PesoTotal);
        }
        // Like Identificador, Terminal and ReferenciaCliente are bound without a null check, so a
        // null value throws here instead of reaching the NOT NULL column.
        stmt.bindString(16, entity.getTerminal());
        stmt.bindString(17, entity.getReferenciaCliente());
 
        String HorarioManana = entity.getHorarioManana();
        if (HorarioManana != null) {
            stmt.bindString(18, HorarioManana);
        }
 
        String HorarioTarde = entity.getHorarioTarde();
        if (HorarioTarde != null) {
            stmt.bindString(19, HorarioTarde);
        }
 
        String Observaciones = entity.getObservaciones();
        if (Observaciones != null) {
            stmt.bindString(20, Observaciones);
        }
 
        Long IdTipoADR = entity.getIdTipoADR();
        if (IdTipoADR != null) {
            stmt.bindLong(21, IdTipoADR);
        }
 
        Long IdRecogidaEstado = entity.getIdRecogidaEstado();
        if (IdRecogidaEstado != null) {
            stmt.bindLong(22, IdRecogidaEstado);
        }
 
        Long IdDireccion = entity.getIdDireccion();
        if (IdDireccion != null) {
            stmt.bindLong(23, IdDireccion);
        }
 
        Long IdDireccionDestinatario = entity.getIdDireccionDestinatario();
        if (IdDireccionDestinatario != null) {
            stmt.bindLong(24, IdDireccionDestinatario);
        }
 
        Long IdCliente = entity.getIdCliente();
        if (IdCliente != null) {
            stmt.bindLong(25, IdCliente);
        }
 
        Long IdOficina = entity.getIdOficina();
        if (IdOficina != null) {
            stmt.bindLong(26, IdOficina);
        }
 
        Long IdTipoServicio = entity.getIdTipoServicio();
        if (IdTipoServicio != null) {
            stmt.bindLong(27, IdTipoServicio);
        }
 
        Long IdTipoMercancia = entity.getIdTipoMercancia();
        if (IdTipoMercancia != null) {
            // The last index, 28, equals the column count. Each index is the Property ordinal plus
            // one, because SQLite parameters start at 1.
            stmt.bindLong(28, IdTipoMercancia);
        }
    }

    // KEEP METHODS - put your custom methods here
    @Override
    protected void attachEntity(Recogida e) {
        // Registers the entity with greenDAO first, then hands it the session so its own getters
        // can use it after loading.
        super.attachEntity(e);
        e.__setDaoSession(daoSession);
    }
	// KEEP METHODS END

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block. offset lets this read from a
        // joined row where that block does not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Recogida readEntity(Cursor cursor, int offset) {
        // Values are read at offset plus the Property ordinal. Non-null columns are read directly,
        // and nullable ones use isNull so SQL NULL becomes Java null instead of 0 or an empty
        // value.
        Recogida entity = new Recogida( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getString(offset + 1), // Identificador
            cursor.getString(offset + 2), // Expedicion
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // FechaServicio
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // AutoRechazo
            cursor.getShort(offset + 5) != 0, // SAR
            cursor.getShort(offset + 6) != 0, // Urgente
            cursor.getShort(offset + 7) != 0, // Diaria
            cursor.getShort(offset + 8) != 0, // Plataforma
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // NumeroBultos
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // TipoBultos
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // IdTransportista
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // IdHojaRuta
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // IdTimeZone
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // PesoTotal
            cursor.getString(offset + 15), // Terminal
            cursor.getString(offset + 16), // ReferenciaCliente
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // HorarioManana
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // HorarioTarde
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // Observaciones
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // IdTipoADR
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // IdRecogidaEstado
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // IdDireccion
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // IdDireccionDestinatario
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // IdCliente
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // IdOficina
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // IdTipoServicio
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27) // IdTipoMercancia
        );
        // This creates a fresh object. The overload below writes the same column mapping into an
        // existing instance instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Recogida entity, int offset) {
        // Fills an already existing entity from the cursor, overwriting every field, including the
        // Id, with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentificador(cursor.getString(offset + 1));
        entity.setExpedicion(cursor.getString(offset + 2));
        entity.setFechaServicio(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setAutoRechazo(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        // The four flags come from NOT NULL columns, so no null check is needed. Any nonzero
        // stored value reads as true.
        entity.setSAR(cursor.getShort(offset + 5) != 0);
        entity.setUrgente(cursor.getShort(offset + 6) != 0);
        entity.setDiaria(cursor.getShort(offset + 7) != 0);
        entity.setPlataforma(cursor.getShort(offset + 8) != 0);
        entity.setNumeroBultos(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTipoBultos(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIdTransportista(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIdHojaRuta(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIdTimeZone(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPesoTotal(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTerminal(cursor.getString(offset + 15));
        entity.setReferenciaCliente(cursor.getString(offset + 16));
        entity.setHorarioManana(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHorarioTarde(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setObservaciones(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIdTipoADR(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setIdRecogidaEstado(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setIdDireccion(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setIdDireccionDestinatario(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setIdCliente(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setIdOficina(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setIdTipoServicio(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setIdTipoMercancia(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Recogida entity, long rowId) {
        // Called after an insert with the rowid SQLite produced. For an INTEGER PRIMARY KEY that
        // rowid is the "_id" value, so it becomes the entity's Id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Recogida entity) {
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
        // Returning true lets greenDAO's update and refresh paths operate on Recogida entities.
        return true;
    }

    //region IEntityDao<Recogida>

    @Override
    public Property getServerIdProperty() {
        // Returning null gives callers of IEntityDao no column to match Recogida records by a
        // server-side id.
        return null;
    }

    @Override
    public Recogida getNewItem() {
        // Creates an empty Recogida for generic IEntityDao callers that need a fresh instance.
        return new Recogida();
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass captures Recogida as a java.lang.reflect.Type that Gson
        // can use for (de)serialization.
        return new TypeToken<Recogida>() {}.getType();
    }

    //endregion
    
    protected String getSelectDeep() {
		// Built lazily because it needs the sibling DAOs from daoSession for their column lists.
		if (selectDeep == null) {
			StringBuilder builder = new StringBuilder("SELECT ");
      		// The column order here sets the cursor layout: all RECOGIDA columns first, then each
      		// joined table's block in order T0 to T7. loadCurrentDeep walks the row in this exact
      		// order.
      		SqlUtils.appendColumns(builder, "T", getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T0", daoSession.getHojaRutaDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T1", daoSession.getTipoADRDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T2", daoSession.getDireccionDao().getAllColumns());
			builder.append(',');
			// DIRECCION is selected twice under different aliases, T2 for the pickup address and
			// T3 for the destination, so the two joins do not collide.
			SqlUtils.appendColumns(builder, "T3", daoSession.getDireccionDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T4", daoSession.getClienteDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T5", daoSession.getOficinaDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T6", daoSession.getTipoServicioDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T7", daoSession.getTipoMercanciaDao().getAllColumns());
			// LEFT JOIN keeps a Recogida row whose foreign key is null or has no match. That
			// related block is then all NULL.
			builder.append(" FROM RECOGIDA T");
			builder.append(" LEFT JOIN HOJA_RUTA T0 ON T.\"ID_HOJA_RUTA\"=T0.\"_id\"");
			builder.append(" LEFT JOIN TIPO_ADR T1 ON T.\"ID_TIPO_ADR\"=T1.\"_id\"");
			builder.append(" LEFT JOIN DIRECCION T2 ON T.\"ID_DIRECCION\"=T2.\"_id\"");
			builder.append(" LEFT JOIN DIRECCION T3 ON T.\"ID_DIRECCION_DESTINATARIO\"=T3.\"_id\"");
			builder.append(" LEFT JOIN CLIENTE T4 ON T.\"ID_CLIENTE\"=T4.\"_id\"");
			builder.append(" LEFT JOIN OFICINA T5 ON T.\"ID_OFICINA\"=T5.\"_id\"");
			builder.append(" LEFT JOIN TIPO_SERVICIO T6 ON T.\"ID_TIPO_SERVICIO\"=T6.\"_id\"");
			builder.append(" LEFT JOIN TIPO_MERCANCIA T7 ON T.\"ID_TIPO_MERCANCIA\"=T7.\"_id\"");
			// The trailing space lets callers append a clause such as "WHERE ..." directly to the
			// cached text.
			builder.append(' ');
			selectDeep = builder.toString();
		}
		return selectDeep;
	}
    
    /**
     * Reads one joined row: the Recogida block starts at column 0, and each related block follows
     * at a running offset.
     */
    protected Recogida loadCurrentDeep(Cursor cursor, boolean lock) {
        Recogida entity = loadCurrent(cursor, 0, lock);
        // RECOGIDA has 28 columns, so the HojaRuta block starts at offset 28. If HOJA_RUTA had,
        // for example, 5 columns, the TipoADR block would start at 33.
        int offset = getAllColumns().length;
        entity.setHojaRuta(loadCurrentOther(daoSession.getHojaRutaDao(), cursor, offset));
        offset += daoSession.getHojaRutaDao().getAllColumns().length;
        entity.setTipoADR(loadCurrentOther(daoSession.getTipoADRDao(), cursor, offset));
        offset += daoSession.getTipoADRDao().getAllColumns().length;
        entity.setDireccion(loadCurrentOther(daoSession.getDireccionDao(), cursor, offset));
        offset += daoSession.getDireccionDao().getAllColumns().length;
        // The same Direccion column count is added twice, matching the two DIRECCION blocks T2 and
        // T3 in getSelectDeep.
        entity.setDireccionDestinatario(loadCurrentOther(daoSession.getDireccionDao(), cursor, offset));
        offset += daoSession.getDireccionDao().getAllColumns().length;
        entity.setCliente(loadCurrentOther(daoSession.getClienteDao(), cursor, offset));
        offset += daoSession.getClienteDao().getAllColumns().length;
        entity.setOficina(loadCurrentOther(daoSession.getOficinaDao(), cursor, offset));
        offset += daoSession.getOficinaDao().getAllColumns().length;
        entity.setTipoServicio(loadCurrentOther(daoSession.getTipoServicioDao(), cursor, offset));
        offset += daoSession.getTipoServicioDao().getAllColumns().length;
        // The offset is not advanced after the last block because nothing follows it. A new join
        // must be added here and in getSelectDeep in the same position.
        entity.setTipoMercancia(loadCurrentOther(daoSession.getTipoMercanciaDao(), cursor, offset));

        return entity;    
    }
    
    
	/**
	 * Loads one Recogida by primary key with all eight related objects in a single query. Returns
	 * null for a null key or when no row matches.
	 */
	public Recogida loadDeep(Long key) {
        // Throws unless the entity has exactly one primary key column, because the query binds a
        // single key value.
        assertSinglePk();
        if (key == null) {
            return null;
        }
		StringBuilder builder = new StringBuilder(getSelectDeep());
		builder.append("WHERE ");
		// Appends an equality test on the "_id" column of alias T with a ? placeholder, filled by
		// keyArray below.
		SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
		String sql = builder.toString();
		
        // Android's rawQuery takes its arguments as strings, so the Long key is passed as text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
		try {
			boolean available = cursor.moveToFirst();
            // moveToFirst returns false on an empty result, which means no row has this key.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // A lookup by primary key should match at most one row, so a second row throws
                // instead of returning an arbitrary first match.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
			// lock is true because, unlike the batch path, no identity-scope lock is held yet for
			// this single row.
			return loadCurrentDeep(cursor, true);
		} finally {
			// The cursor is closed in finally, so it is released on the null return, the exception
			// and the normal return alike.
			cursor.close();
		}
	}  
    
	/**
	 * Turns every row of a deep cursor into a Recogida with related objects. The cursor is not
	 * closed here and stays the caller's responsibility.
	 */
	public List<Recogida> loadAllDeepFromCursor(Cursor cursor) {
		int count = cursor.getCount();
		// Sized to the row count up front, so no resizing is needed while rows are added.
		List<Recogida> list = new ArrayList<Recogida>(count);
		
		if (cursor.moveToFirst()) {
			// The identity scope is locked once for the whole batch and sized for count entries.
			// An empty cursor skips this and returns an empty list.
			if (identityScope != null) {
				identityScope.lock();
				identityScope.reserveRoom(count);
			}
			try {
				do {
					// lock is false because the scope is already locked above for the whole loop.
					list.add(loadCurrentDeep(cursor, false));
				} while (cursor.moveToNext());
			} finally {
				if (identityScope != null) {
					// Unlocking in finally releases the scope even if reading a row throws.
					identityScope.unlock();
				}
			}
		}
		return list;
	}
    
	/**
	 * Wraps loadAllDeepFromCursor and always closes the cursor, including when reading a row
	 * throws.
	 */
	protected List<Recogida> loadDeepAllAndCloseCursor(Cursor cursor) {
		try {
			return loadAllDeepFromCursor(cursor);
		} finally {
			cursor.close();
		}
	}
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
	public List<Recogida> queryDeep(String where, String... selectionArg) {
		// The where text is appended directly after the deep SELECT, so it must include its own
		// WHERE keyword and refer to columns through the aliases T and T0 to T7. selectionArg
		// fills its ? placeholders in order.
		Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
		return loadDeepAllAndCloseCursor(cursor);
	}
}
