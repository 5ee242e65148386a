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

/**
 * DAO for table "SESSION_INFO".
 *
 * @see SessionInfo
 */
public class SessionInfoDao extends AbstractDao<SessionInfo, Long>
        implements IEntityDao<SessionInfo> {
	
	/**
	 * Devuelve el tipo de esta clase.
	 * @return Devuelve el tipo de esta clase.
	 */
	public Type getType() {
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so the returned
		// Type is SessionInfo itself and not an erased Object.
		return new TypeToken<SessionInfo>() {}.getType();
	}


    public static final String TABLENAME = "SESSION_INFO";

    /**
     * Properties of entity SessionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
	public static class Properties {
        /**
         * Each ordinal must match the column position in createTable and the cursor offset in
         * readEntity. The bind index in bindValues is ordinal + 1, for example Token is 6 and
         * binds at 7.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Login = new Property(1, String.class, "Login", false, "LOGIN");
        public final static Property IdUser = new Property(2, Integer.class, "IdUser", false, "ID_USER");
        public final static Property IdTrackedUser = new Property(3, Integer.class, "IdTrackedUser", false, "ID_TRACKED_USER");
        public final static Property Sid = new Property(4, Integer.class, "Sid", false, "SID");
        public final static Property Roles = new Property(5, String.class, "Roles", false, "ROLES");
        public final static Property Token = new Property(6, String.class, "Token", false, "TOKEN");
        public final static Property Created = new Property(7, Date.class, "Created", false, "CREATED");
        public final static Property Expires = new Property(8, Date.class, "Expires", false, "EXPIRES");
        public final static Property LastSync = new Property(9, Date.class, "LastSync", false, "LAST_SYNC");
        /**
         * LastId is a primitive long and its column is NOT NULL, so bindValues always binds it and
         * readEntity reads it with no null check.
         */
        public final static Property LastId = new Property(10, long.class, "LastId", false, "LAST_ID");        
    }
    
	/**
	 * Devuelve una instancia nueva de la entidad.
	 * @return Devuelve una instancia nueva.
	 */
	public SessionInfo getNewItem() { 
		return new SessionInfo();
	}

	/**
	 * Inserta el objeto en la base de datos local.
	 * El parámetro <code>autoPersist</code> no se usa.
	 * @param newObject Nuevo objeto con datos a insertar.
	 * @param autoPersist No se usa.
	 * @return Devuelve ID del objeto insertado.
	 */
	public long insert(SessionInfo newObject, boolean autoPersist) {
		// autoPersist is ignored. After the row is written, updateKeyAfterInsert stores the new
		// row id in the entity.
		return super.insert(newObject);
	}

	/**
	 * Actualiza el objeto en la base de datos local.
	 * El parámetro <code>autoPersist</code> no se usa.
	 * @param updateObject Objeto con datos a actualizar.
	 * @param autoPersist No se usa.
	 */
	public void update(SessionInfo updateObject, boolean autoPersist) {
		super.update(updateObject);
	}
        
    /**
     * Propiedad que identifica en el repositorio 
     * remoto a la entidad.
     * Si la entidad no es sincronizable, 
     * devuelve NULL.
     * @return Propiedad o NULL.
     */
    public Property getServerIdProperty() {
		// A null here marks this entity as having no remote id property.
		return null;
	}
	
	/**
	 * Indica si a esta entidad se le puede 
	 * aplicar una operación de ACUALIZAR.
	 * @return Devuelve SI/NO.
	 */
	@Override 
	protected boolean isEntityUpdateable() {
		return true;
	}

    /**
     * Agrega datos nuevos que me envió
     * el servidor remoto al objeto UPDATE
     * que aun farta actualizar en la base local
     * del modelo.
     * Este metodo se usa luego que me viene una respuesta
     * del servidor para una operación ADD (insert) donde
     * se me informan nuevos valores para datos autogenerados
     * por el servidor (ejm. ID servidor, EMPRESA, etc)
     * @param fromObject Objecto con los datos nuevos a traspasar a un objeto destino.
     * @param toObject Objecto destino que se actualizará con los datos nuevos.
     */
    public void mergeRemoteObject(Object fromObject, Object toObject) {
    	
    	if(fromObject == null)
    		throw new NullPointerException("MergeObject Fails: Object source is null");
    		
    	if(toObject == null)
    		throw new NullPointerException("MergeObject Fails: Object destination is null");
    	
    	// Both arguments must be SessionInfo, or the cast throws ClassCastException.
    	SessionInfo from = (SessionInfo) fromObject;
    	SessionInfo to = (SessionInfo) toObject;
    	
    	// Every field is copied, including the local Id, so the destination takes over the
    	// source's key. A null Id in the source clears it. A null Created in the source makes a
    	// later bindValues on the destination fail.
    	to.setId(from.getId());
    	to.setLogin(from.getLogin());
    	to.setIdUser(from.getIdUser());
    	to.setIdTrackedUser(from.getIdTrackedUser());
    	to.setSid(from.getSid());
    	to.setRoles(from.getRoles());
    	to.setToken(from.getToken());
    	to.setCreated(from.getCreated());
    	to.setExpires(from.getExpires());
    	to.setLastSync(from.getLastSync());
    	to.setLastId(from.getLastId());
    	
	}
    
    public SessionInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SessionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is skipped instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds from Date.getTime(). Only CREATED and LAST_ID
        // are NOT NULL, which matches the two unchecked binds and reads below.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"LOGIN\" TEXT," + // 1: Login
                "\"ID_USER\" INTEGER," + // 2: IdUser
                "\"ID_TRACKED_USER\" INTEGER," + // 3: IdTrackedUser
                "\"SID\" INTEGER," + // 4: Sid
                "\"ROLES\" TEXT," + // 5: Roles
                "\"TOKEN\" TEXT," + // 6: Token
                "\"CREATED\" INTEGER NOT NULL ," + // 7: Created
                "\"EXPIRES\" INTEGER," + // 8: Expires
                "\"LAST_SYNC\" INTEGER," + // 9: LastSync
                "\"LAST_ID\" INTEGER NOT NULL );"); // 10: LastId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SessionInfo entity) {
        // Nullable fields are simply not bound when null. Clearing first makes them go in as NULL
        // instead of keeping a value from an earlier use of the same statement.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String Login = entity.getLogin();
        if (Login != null) {
            stmt.bindString(2, Login);
        }
 
        Integer IdUser = entity.getIdUser();
        if (IdUser != null) {
            stmt.bindLong(3, IdUser);
        }
 
        Integer IdTrackedUser = entity.getIdTrackedUser();
        if (IdTrackedUser != null) {
            stmt.bindLong(4, IdTrackedUser);
        }
 
        Integer Sid = entity.getSid();
        if (Sid != null) {
            stmt.bindLong(5, Sid);
        }
 
        String Roles = entity.getRoles();
        if (Roles != null) {
            stmt.bindString(6, Roles);
        }
 
        String Token = entity.getToken();
        if (Token != null) {
            stmt.bindString(7, Token);
        }
        // There is no null check: a null Created throws NullPointerException here, before anything
        // reaches the NOT NULL column.
        stmt.bindLong(8, entity.getCreated().getTime());
 
        java.util.Date Expires = entity.getExpires();
        if (Expires != null) {
            stmt.bindLong(9, Expires.getTime());
        }
 
        java.util.Date LastSync = entity.getLastSync();
        if (LastSync != null) {
            stmt.bindLong(10, LastSync.getTime());
        }
        stmt.bindLong(11, entity.getLastId());
    }

   
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column 0 is offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public SessionInfo readEntity(Cursor cursor, int offset) {
    	// Arguments follow the column order. Created and LastId are read without isNull because
    	// their columns are NOT NULL.
    	SessionInfo entity = new SessionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Login
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // IdUser
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // IdTrackedUser
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Sid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Roles
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Token
            new java.util.Date(cursor.getLong(offset + 7)), // Created
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // Expires
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // LastSync
            cursor.getLong(offset + 10) // LastId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionInfo entity, int offset) {
        // This fills an existing instance with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdUser(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIdTrackedUser(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRoles(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setExpires(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setLastSync(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setLastId(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SessionInfo entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the SQLite rowId returned by the insert is the entity's
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
}
