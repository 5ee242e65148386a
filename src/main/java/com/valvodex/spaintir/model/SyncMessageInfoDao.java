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
 * DAO for table "SYNC_MESSAGE_INFO".
 * @see SyncMessageInfo
 */
public class SyncMessageInfoDao extends AbstractDao<SyncMessageInfo, Long>
		implements IEntityDao<SyncMessageInfo> {

	public static final String TABLENAME = "SYNC_MESSAGE_INFO";

	// Returns a new empty instance of the entity
	public SyncMessageInfo getNewItem() {
		return new SyncMessageInfo();
	}
	
	/**
	 * Devuelve el tipo de esta clase.
	 * @return Devuelve el tipo de esta clase.
	 */
	public Type getType() {
		// The anonymous TypeToken subclass keeps SyncMessageInfo as the runtime Type despite
		// generic erasure.
		return new TypeToken<SyncMessageInfo>() {}.getType();
	}

	/**
	 * Inserta los datos del nuevo objeto en la base de datos local.
	 * El parámetro <code>autoPersist</code> no se usa.
	 * @param newObject Nuevo objeto con datos a insertar.
	 * @param autoPersist No se usa.
	 * @return Devuelve ID del objeto insertado.
	 */
	public long insert(SyncMessageInfo newObject, boolean autoPersist) {

		// autoPersist is ignored. updateKeyAfterInsert then writes the new row id into newObject.
		return super.insert(newObject);
	}
	
	/**
	 * Actualiza los datos del objeto en la base de datos local.
	 * El parámetro <code>autoPersist</code> no se usa.
	 * @param updateObject Objeto con datos a actualizar.
	 * @param autoPersist No se usa.
	 */
	public void update(SyncMessageInfo updateObject, boolean autoPersist) {
		
		super.update(updateObject);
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
    	
    	// Both arguments must be SyncMessageInfo, or the cast throws ClassCastException.
    	SyncMessageInfo from = (SyncMessageInfo) fromObject;
    	SyncMessageInfo to = (SyncMessageInfo) toObject;
    	
    	// All fields are copied, including the local Id and a possibly null Retry, so the
    	// destination ends up a full copy of the source.
    	to.setId(from.getId());
    	to.setResult(from.getResult());
    	to.setEntityId(from.getEntityId());
    	to.setRetry(from.getRetry());
    	to.setMessages(from.getMessages());
    	
	}
	

	public static class Properties {
		/**
		 * Each ordinal must match the column position in createTable and the cursor offset in
		 * readEntity. The bind index is ordinal + 1.
		 */
		public final static Property Id = new Property(0, Long.class, "Id",
				true, "_id");
		public final static Property Result = new Property(1, boolean.class,
				"Result", false, "RESULT");
		public final static Property EntityId = new Property(2, Long.class,
				"EntityId", false, "ENTITY_ID");
		public final static Property Retry = new Property(3, Boolean.class,
				"Retry", false, "RETRY");
		public final static Property Messages = new Property(4, String.class,
				"Messages", false, "MESSAGES");
	}

	/**
	 * Propiedad que identifica en el repositorio
	 * remoto a la entidad.
	 * Si la entidad no es sincronizable,
	 * devuelve NULL.
	 * @return Propiedad o NULL.
	 */
	public Property getServerIdProperty() {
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

	public SyncMessageInfoDao(DaoConfig config) {
		super(config);
	}

	public SyncMessageInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Booleans are stored as INTEGER 0 or 1. RESULT is NOT NULL for the primitive field, while
		// RETRY allows NULL so an unset Retry stays distinct from false.
		db.execSQL("CREATE TABLE " + constraint + "\"SYNC_MESSAGE_INFO\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
				"\"RESULT\" INTEGER NOT NULL ," + // 1: Result
				"\"ENTITY_ID\" INTEGER," + // 2: EntityId
				"\"RETRY\" INTEGER," + // 3: Retry
				"\"MESSAGES\" TEXT);"); // 4: Messages
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"SYNC_MESSAGE_INFO\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, SyncMessageInfo entity) {
		// Unbound parameters must be NULL, not leftovers from an earlier use of this statement,
		// because nullable fields are skipped when null.
		stmt.clearBindings();

		Long Id = entity.getId();
		if (Id != null) {
			stmt.bindLong(1, Id);
		}
		// Result is always bound: true becomes 1 and false becomes 0.
		stmt.bindLong(2, entity.getResult() ? 1l : 0l);

		Long EntityId = entity.getEntityId();
		if (EntityId != null) {
			stmt.bindLong(3, EntityId);
		}

		Boolean Retry = entity.getRetry();
		if (Retry != null) {
			// When Retry is null nothing is bound, so the column stores NULL rather than 0.
			stmt.bindLong(4, Retry ? 1l : 0l);
		}

		String Messages = entity.getMessages();
		if (Messages != null) {
			stmt.bindString(5, Messages);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public SyncMessageInfo readEntity(Cursor cursor, int offset) {
		// Any nonzero stored value reads as true. A NULL RETRY comes back as null, not false.
		SyncMessageInfo entity = new SyncMessageInfo( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
				cursor.getShort(offset + 1) != 0, // Result
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // EntityId
				cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // Retry
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Messages
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, SyncMessageInfo entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		// This is the same mapping as the constructor form: nonzero means true, and a NULL Retry
		// stays null.
		entity.setResult(cursor.getShort(offset + 1) != 0);
		entity.setEntityId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setRetry(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
		entity.setMessages(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(SyncMessageInfo entity, long rowId) {
		// _id is INTEGER PRIMARY KEY, so the SQLite rowId is the entity's key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(SyncMessageInfo entity) {
		// A null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

}
