/*
 * Maps Notificacion entities to the NOTIFICACION SQLite table through greenDAO and exposes them to
 * generic code through IEntityDao. bindValues writes fields at positions one to thirteen, binding
 * only the nullable fields that are set. readKey and readEntity read them back at cursor offsets
 * zero to twelve, so the Properties ordinals, the CREATE TABLE column order and both methods must
 * move together. Unlike HojaRutaDao, this DAO publishes ServerId as its server id property.
 * mergeRemoteObject copies a remote instance's own Id into the local ServerId and leaves the local
 * key untouched.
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
import java.util.Date;

public class NotificacionDao extends AbstractDao<Notificacion, Long>  implements IEntityDao<Notificacion>{

    public static final String TABLENAME = "NOTIFICACION";

    /**
     * Properties of entity Notificacion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position: bindValues binds at ordinal plus one and readEntity
         * reads at offset plus ordinal, so ServerId, ordinal 9, is bound at index 10 and read at
         * offset plus 9.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property IdOficina = new Property(1, Long.class, "IdOficina", false, "ID_OFICINA");
        public final static Property IdHojaRuta = new Property(2, Long.class, "IdHojaRuta", false, "ID_HOJA_RUTA");
        public final static Property EntityId = new Property(3, Long.class, "EntityId", false, "ENTITY_ID");
        public final static Property EntityName = new Property(4, String.class, "EntityName", false, "ENTITY_NAME");
        public final static Property Identificador = new Property(5, String.class, "Identificador", false, "IDENTIFICADOR");
        public final static Property Texto = new Property(6, String.class, "Texto", false, "TEXTO");
        /**
         * Boolean properties map to INTEGER columns holding 1 or 0.
         */
        public final static Property ToClient = new Property(7, boolean.class, "ToClient", false, "TO_CLIENT");
        public final static Property ToServer = new Property(8, boolean.class, "ToServer", false, "TO_SERVER");
        public final static Property ServerId = new Property(9, Long.class, "ServerId", false, "SERVER_ID");
        public final static Property IdTransportista = new Property(10, Integer.class, "IdTransportista", false, "ID_TRANSPORTISTA");
        public final static Property Leida = new Property(11, boolean.class, "Leida", false, "LEIDA");
        public final static Property FechaMensaje = new Property(12, Date.class, "FechaMensaje", false, "FECHA_MENSAJE");
    }


    public NotificacionDao(DaoConfig config) {
        super(config);
    }
    
    public NotificacionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows. Only TEXTO and the three
        // flag columns are NOT NULL; every other column accepts NULL, which is why bindValues and
        // readEntity check those columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICACION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"ID_OFICINA\" INTEGER," + // 1: IdOficina
                "\"ID_HOJA_RUTA\" INTEGER," + // 2: IdHojaRuta
                "\"ENTITY_ID\" INTEGER," + // 3: Entity Id
                "\"ENTITY_NAME\" TEXT," + // 4: Entity Name
                "\"IDENTIFICADOR\" TEXT," + // 5: Identificador
                "\"TEXTO\" TEXT NOT NULL ," + // 6: Texto
                "\"TO_CLIENT\" INTEGER NOT NULL ," + // 7: ToClient
                "\"TO_SERVER\" INTEGER NOT NULL ," + // 8: ToServer
                "\"SERVER_ID\" INTEGER," + // 9: ServerId
                "\"ID_TRANSPORTISTA\" INTEGER," + // 10: IdTransportista
                "\"LEIDA\" INTEGER NOT NULL ," + // 11: Leida
                "\"FECHA_MENSAJE\" INTEGER" + // 12: Fecha Mensaje
                ");");
    }

    @Override
    public  Notificacion getNewItem(){
        return new  Notificacion();
    }

    @Override
    public Type getType(){
        // The anonymous TypeToken subclass captures Notificacion as a reflective Type that Gson
        // can use to deserialize this entity.
        return new TypeToken< Notificacion>(){}.getType();
    }
    
    @Override
    public Property getServerIdProperty(){
        // Identifies the column that holds the remote key, which generic IEntityDao code can use
        // in queries.
        return Properties.ServerId;
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICACION\"";
        db.execSQL(sql);
    }

    /** Entity Methods **/

    @Override
    protected void bindValues(SQLiteStatement stmt, Notificacion entity) {
        // greenDAO reuses statements, so bindings are cleared first; every nullable field skipped
        // below must read as NULL rather than the value left by the previously bound entity.
        stmt.clearBindings();
 
        // When Id is null, position 1 stays NULL and SQLite assigns the next autoincrement value.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        Long IdOficina = entity.getIdOficina();
        if (IdOficina != null) {
            stmt.bindLong(2, IdOficina);
        }

        Long IdHojaRuta = entity.getIdHojaRuta();
        if (IdHojaRuta != null) {
            stmt.bindLong(3, IdHojaRuta);
        }

        Long EntityId = entity.getEntityId();
        if (EntityId != null) {
            stmt.bindLong(4, EntityId);
        }

        String EntityName = entity.getEntityName();
        if (EntityName != null) {
            stmt.bindString(5, EntityName);
        }

        String Identificador = entity.getIdentificador();
        if (Identificador != null) {
            stmt.bindString(6, Identificador);
        }

        // Texto is bound unconditionally: the column is NOT NULL and bindString rejects null, so
        // callers must set it before inserting or updating.
        stmt.bindString(7, entity.getTexto());
        // Booleans are encoded as 1L or 0L; readEntity decodes any nonzero value as true.
        stmt.bindLong(8, entity.getToClient() ? 1L: 0L);
        stmt.bindLong(9, entity.getToServer() ? 1L: 0L);

        Long ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindLong(10, ServerId);
        }

        Integer IdTransportista = entity.getIdTransportista();
        if (IdTransportista  != null) {
            // The Integer is unboxed and widened to long for binding; an id of 12 is stored as 12.
            stmt.bindLong(11, IdTransportista );
        }

        stmt.bindLong(12, entity.getLeida() ? 1L: 0L);

        Date FechaMensaje = entity.getFechaMensaje();
        if (FechaMensaje != null) {
            // The date is stored as epoch milliseconds and rebuilt with new Date(millis) when
            // read.
            stmt.bindLong(13, FechaMensaje.getTime());
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's block, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Notificacion readEntity(Cursor cursor, int offset) {
        // The offset shifts every index when the cursor holds other columns first. Nullable
        // columns are checked with isNull so they come back as null rather than 0. Texto and the
        // flags are read directly because their columns are NOT NULL. For example, a stored
        // TO_SERVER of 0 yields false.
        Notificacion item = new Notificacion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // IdOficina
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // IdHojaRuta
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Entity Id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Entity Name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Identificador
            cursor.getString(offset + 6), // Texto
            cursor.getShort(offset + 7) != 0, // ToClient
            cursor.getShort(offset + 8) != 0, // ToServer
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // ServerId
            cursor.isNull(offset + 10) ? null :cursor.getInt(offset + 10), // IdTransportista
            cursor.getShort(offset + 11) != 0, // Leida
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)) //FechaMensaje
        );
        return item;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notificacion entity, int offset) {
        // Refreshes an existing instance in place using the same mapping and null handling as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdOficina(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdHojaRuta(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEntityId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEntityName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdentificador(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTexto(cursor.getString(offset + 6));
        entity.setToClient(cursor.getShort(offset + 7) != 0);
        entity.setToServer(cursor.getShort(offset + 8) != 0);
        entity.setServerId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIdTransportista(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLeida(cursor.getShort(offset + 11) != 0);
        entity.setFechaMensaje(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));

    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Notificacion entity, long rowId) {
        // Receives the rowid SQLite assigned, so an entity inserted with a null Id carries its new
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notificacion entity) {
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

    /**
     * The isFromServer flag is ignored: this and update below perform the plain greenDAO
     * operation.
     */
    @Override
    public long insert(Notificacion entity, boolean isFromServer){
        return  super.insert(entity);
    }

    @Override
    public void update(Notificacion value, boolean isFromServer){
        super.update(value);
    }

    @Override
    public void mergeRemoteObject(Object src, Object dst){
        // Null arguments are rejected up front with a message, before any cast or getter runs.
        if(src == null)
            throw new NullPointerException("MergeObject Fails: Object source is null");
        if(dst== null)
            throw new NullPointerException("MergeObject Fails: Object destination is null");
        // Both objects must be Notificacion or the casts throw ClassCastException.
        Notificacion srcTarget=(Notificacion)src;
        Notificacion dstTarget=(Notificacion)dst;
        // The source's Id becomes the destination's ServerId, while the destination's own Id and
        // the source's ServerId are not touched. For example, a remote src with Id 42 merged into
        // a local row with Id 7 leaves Id 7 and sets ServerId 42, so a later update targets the
        // local row.
        dstTarget.setServerId(srcTarget.getId());
        // All remaining fields are copied as-is, including null values and the Leida read flag.
        dstTarget.setIdOficina(srcTarget.getIdOficina());
        dstTarget.setIdHojaRuta(srcTarget.getIdHojaRuta());
        dstTarget.setEntityId(srcTarget.getEntityId());
        dstTarget.setEntityName(srcTarget.getEntityName());
        dstTarget.setIdentificador(srcTarget.getIdentificador());
        dstTarget.setTexto(srcTarget.getTexto());
        dstTarget.setToClient(srcTarget.getToClient());
        dstTarget.setToServer(srcTarget.getToServer());
        dstTarget.setIdTransportista(srcTarget.getIdTransportista());
        dstTarget.setLeida(srcTarget.getLeida());
        dstTarget.setFechaMensaje(srcTarget.getFechaMensaje());
    }
}
