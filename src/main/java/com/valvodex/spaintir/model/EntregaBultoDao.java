/*
 * Maps EntregaBulto objects to rows of the ENTREGA_BULTO table through greenDAO's AbstractDao,
 * which calls bindValues when writing and readEntity or readKey when turning cursor rows back into
 * objects. The Properties ordinals, the column list in createTable, the bind indexes and the
 * cursor offsets all follow one column order, so adding or moving a column means changing every
 * one of them together. The IEntityDao methods add a Gson type lookup, a merge that copies every
 * field, and insert and update variants that act like the plain calls. A cached parameterized
 * query returns the rows that belong to one Entrega id.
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
 * DAO for table "ENTREGA_BULTO".
*/
public class EntregaBultoDao extends AbstractDao<EntregaBulto, Long> implements IEntityDao<EntregaBulto> {

    /**
     * Same name that createTable and dropTable quote in their SQL, so the three must stay in step.
     */
    public static final String TABLENAME = "ENTREGA_BULTO";

    @Override
    public EntregaBulto getNewItem() {return new EntregaBulto(); }

    /**
     * The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can deserialize
     * into EntregaBulto.
     */
    @Override
    public Type getType() {return new TypeToken<EntregaBulto>(){}.getType(); }

    /**
     * The isFromServer flag is ignored in both insert and update.
     */
    @Override
    public long insert(EntregaBulto entity, boolean isFromServer) {
        // Returns the SQLite row id produced by the base insert.
        return super.insert(entity);
    }

    @Override
    public void update(EntregaBulto entity, boolean isFromServer) {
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

        // Both nulls are rejected before the casts; a non-null object of another class fails
        // instead with ClassCastException at the casts below.
        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        EntregaBulto destinationObj = (EntregaBulto) destination;
        EntregaBulto sourceObj = (EntregaBulto) source;

        // The key is copied too, so a later update of the destination writes to the row with the
        // source's Id.
        destinationObj.setId(sourceObj.getId());
        destinationObj.setIdTipoBulto(sourceObj.getIdTipoBulto());
        destinationObj.setIdentificador(sourceObj.getIdentificador());
        destinationObj.setPeso(sourceObj.getPeso());
        destinationObj.setAlto(sourceObj.getAlto());
        destinationObj.setAncho(sourceObj.getAncho());
        destinationObj.setVolumetrico(sourceObj.getVolumetrico());
        destinationObj.setIdEntrega(sourceObj.getIdEntrega());
    }

    /**
     * Ordinals are column positions. Bind indexes are ordinal + 1, and reads use offset + ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property IdTipoBulto = new Property(1, long.class, "IdTipoBulto", false, "ID_TIPO_BULTO");
        public final static Property Identificador = new Property(2, String.class, "Identificador", false, "IDENTIFICADOR");
        public final static Property Peso = new Property(3, Integer.class, "Peso", false, "PESO");
        public final static Property Alto = new Property(4, Integer.class, "Alto", false, "ALTO");
        public final static Property Ancho = new Property(5, Integer.class, "Ancho", false, "ANCHO");
        public final static Property Volumetrico = new Property(6, Integer.class, "Volumetrico", false, "VOLUMETRICO");
        public final static Property IdEntrega = new Property(7, long.class, "IdEntrega", false, "ID_ENTREGA");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * on.
     */
    private DaoSession daoSession;

    public EntregaBultoDao(DaoConfig config) {
        super(config);
    }
    
    public EntregaBultoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "ENTREGA_BULTO",
        // so it can run on a database that already has the table; with false, SQLite raises an
        // error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENTREGA_BULTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"ID_TIPO_BULTO\" INTEGER NOT NULL ," + // 1: IdTipoBulto
                "\"IDENTIFICADOR\" TEXT," + // 2: Identificador
                "\"PESO\" INTEGER," + // 3: Peso
                "\"ALTO\" INTEGER," + // 4: Alto
                "\"ANCHO\" INTEGER," + // 5: Ancho
                "\"VOLUMETRICO\" INTEGER," + // 6: Volumetrico
                "\"ID_ENTREGA\" INTEGER NOT NULL );"); // 7: IdEntrega
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTREGA_BULTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EntregaBulto entity) {
        // Null fields are left unbound, so they are stored as NULL.
        stmt.clearBindings();

        // A null Id leaves parameter 1 unbound, so the INTEGER PRIMARY KEY column gets a rowid
        // chosen by SQLite, which updateKeyAfterInsert then copies back.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        // IdTipoBulto and IdEntrega are primitive longs, so they are always bound and the NOT NULL
        // columns are satisfied; an unset one is stored as 0.
        stmt.bindLong(2, entity.getIdTipoBulto());

        String Identificador = entity.getIdentificador();
        if (Identificador != null) {
            stmt.bindString(3, Identificador);
        }

        Integer Peso = entity.getPeso();
        if (Peso != null) {
            stmt.bindLong(4, Peso);
        }

        Integer Alto = entity.getAlto();
        if (Alto != null) {
            stmt.bindLong(5, Alto);
        }

        Integer Ancho = entity.getAncho();
        if (Ancho != null) {
            stmt.bindLong(6, Ancho);
        }

        Integer Volumetrico = entity.getVolumetrico();
        if (Volumetrico != null) {
            stmt.bindLong(7, Volumetrico);
        }

        stmt.bindLong(8, entity.getIdEntrega());
    }

    @Override
    protected void attachEntity(EntregaBulto entity) {
        super.attachEntity(entity);
        // Runs each time the base class attaches an entity, handing it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EntregaBulto readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getInt, getLong and getString
        // results are used as values and cannot express a missing one as null; the two NOT NULL
        // columns are read directly. With offset 3, for example, Id comes from column 3 and
        // IdEntrega from column 10.
        EntregaBulto entity = new EntregaBulto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getLong(offset + 1), // IdTipoBulto
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Identificador
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Peso
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Alto
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Ancho
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // Volumetrico
            cursor.getLong(offset + 7) // IdEntrega
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EntregaBulto entity, int offset) {
        // Fills an existing object in place with the same column reads as the constructor form,
        // overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdTipoBulto(cursor.getLong(offset + 1));
        entity.setIdentificador(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPeso(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAlto(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAncho(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setVolumetrico(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIdEntrega(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EntregaBulto entity, long rowId) {
        // Receives the rowid SQLite assigned on insert; for an INTEGER PRIMARY KEY that rowid is
        // the _id value itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EntregaBulto entity) {
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }

    /**
     * Built lazily on first use and then reused; guarded by the synchronized block in
     * _queryEntrega_Bultos.
     */
    private Query<EntregaBulto> entrega_BultosQuery;

    /** Internal query to resolve the "Entrega_Bultos" to-many relationship of Entrega. */
    public List<EntregaBulto> _queryEntrega_Bultos(long IdEntrega) {
        // The lock ensures only one thread builds the query, so concurrent first calls do not race
        // on the field.
        synchronized (this) {
            if (entrega_BultosQuery == null) {
                QueryBuilder<EntregaBulto> queryBuilder = queryBuilder();
                // The null is a placeholder parameter at index 0; setParameter fills it on every
                // call.
                queryBuilder.where(Properties.IdEntrega.eq(null));
                entrega_BultosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here cannot change a query another thread is running.
        Query<EntregaBulto> query = entrega_BultosQuery.forCurrentThread();
        query.setParameter(0, IdEntrega);
        return query.list();
    }
}
