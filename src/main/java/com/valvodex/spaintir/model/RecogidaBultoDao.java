/*
 * Maps RecogidaBulto objects to the RECOGIDA_BULTO SQLite table with greenDAO: it creates and
 * drops the table, binds entity fields to statement slots 1 to 8, and reads cursor columns 0 to 7
 * back into entities. It then gives each loaded entity the session, so its lazy links and
 * self-persistence work. Properties, createTable, bindValues and readEntity all share one column
 * order, so a change to one of them must be made in all four. It also supplies the helpers the
 * project interface needs (merging, new instances, a Gson type), a cached query for the entries of
 * one Recogida, and "deep" loads that join TIPO_BULTO and RECOGIDA in one SELECT so both links are
 * filled from a single cursor row.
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
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table RECOGIDA_BULTO.
*/
public class RecogidaBultoDao extends AbstractDao<RecogidaBulto, Long> implements IEntityDao<RecogidaBulto> {

	public static final String TABLENAME = "RECOGIDA_BULTO";

	/**
	 * Properties of entity RecogidaBulto.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The Property arguments are the ordinal, the Java type, the field name, the primary-key
		 * flag and the column name; the ordinal is the cursor offset that readEntity reads and is
		 * one less than the bind slot.
		 */
		public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
		public final static Property IdTipoBulto = new Property(1, long.class, "IdTipoBulto", false, "ID_TIPO_BULTO");
		public final static Property Identificador = new Property(2, String.class, "Identificador", false, "IDENTIFICADOR");
		public final static Property Peso = new Property(3, Integer.class, "Peso", false, "PESO");
		public final static Property Alto = new Property(4, Integer.class, "Alto", false, "ALTO");
		public final static Property Ancho = new Property(5, Integer.class, "Ancho", false, "ANCHO");
		public final static Property Volumetrico = new Property(6, Integer.class, "Volumetrico", false, "VOLUMETRICO");
		public final static Property IdRecogida = new Property(7, long.class, "IdRecogida", false, "ID_RECOGIDA");
	};

	/**
	 * Only the second constructor sets this field; the deep-load methods and attachEntity's
	 * session injection both depend on it.
	 */
	private DaoSession daoSession;

	@Override
	public Property getServerIdProperty() {
		return null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public RecogidaBulto getNewItem() {
		return new RecogidaBulto();
	}

	@Override
	public Type getType() {

		// The anonymous subclass keeps the generic type available at run time, so Gson receives
		// RecogidaBulto as a Type.
		TypeToken<RecogidaBulto> token = new TypeToken<RecogidaBulto>() {};
		return token.getType();
	}

	@Override
	public long insert(RecogidaBulto entity, boolean async) {
		// The async flag has no effect here; the insert runs on the calling thread and returns the
		// new row id.
		return super.insert(entity);
	}

	@Override
	public void update(RecogidaBulto entity, boolean async) {
		super.update(entity);
	}

	@Override
	public void mergeRemoteObject(Object source, Object destination) {
		// A null argument on either side throws before any cast; an object that is not a
		// RecogidaBulto fails at the cast with ClassCastException.
		if(source == null)
			throw new NullPointerException("MergeObject Fails: Object source is null");
		if(destination == null)
			throw new NullPointerException("MergeObject Fails: Object destination is null");
		
		RecogidaBulto sourceEntity = (RecogidaBulto)source;
		RecogidaBulto destinationEntity = (RecogidaBulto)destination;
		
		// All eight columns are copied, the key included, and the link caches are left alone; the
		// getters reload later only if the copied foreign keys differ from their cached keys.
		destinationEntity.setId(sourceEntity.getId());
		destinationEntity.setIdTipoBulto(sourceEntity.getIdTipoBulto());
		destinationEntity.setIdentificador(sourceEntity.getIdentificador());
		destinationEntity.setPeso(sourceEntity.getPeso());
		destinationEntity.setAlto(sourceEntity.getAlto());
		destinationEntity.setAncho(sourceEntity.getAncho());
		destinationEntity.setVolumetrico(sourceEntity.getVolumetrico());
		destinationEntity.setIdRecogida(sourceEntity.getIdRecogida());
	}
	
	public RecogidaBultoDao(DaoConfig config) {
		super(config);
	}
	
	public RecogidaBultoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
        this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Only the two primitive foreign keys are NOT NULL; because _id is INTEGER PRIMARY KEY,
		// SQLite assigns the row id whenever the key slot is left NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"RECOGIDA_BULTO\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
				"\"ID_TIPO_BULTO\" INTEGER NOT NULL ," + // 1: IdTipoBulto
				"\"IDENTIFICADOR\" TEXT," + // 2: Identificador
				"\"PESO\" INTEGER," + // 3: Peso
				"\"ALTO\" INTEGER," + // 4: Alto
				"\"ANCHO\" INTEGER," + // 5: Ancho
				"\"VOLUMETRICO\" INTEGER," + // 6: Volumetrico
				"\"ID_RECOGIDA\" INTEGER NOT NULL );"); // 7: IdRecogida
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOGIDA_BULTO\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, RecogidaBulto entity) {
		// A reused statement would otherwise keep the previous entity's values in the slots that
		// are skipped below for nulls; once cleared, those slots bind as NULL.
		stmt.clearBindings();
 
		Long Id = entity.getId();
		if (Id != null) {
			// Slots are one-based, ordinal + 1; a null Id leaves slot 1 NULL, so SQLite picks the
			// key on insert.
			stmt.bindLong(1, Id);
		}
		stmt.bindLong(2, entity.getIdTipoBulto());
 
		String Identificador = entity.getIdentificador();
		if (Identificador != null) {
			stmt.bindString(3, Identificador);
		}
 
		Integer Peso = entity.getPeso();
		if (Peso != null) {
			// The Integer is widened to long for bindLong; the same happens for Alto, Ancho and
			// Volumetrico.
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
		stmt.bindLong(8, entity.getIdRecogida());
	}

	@Override
	protected void attachEntity(RecogidaBulto entity) {
		super.attachEntity(entity);
		// super attaches the entity first, and then the session is injected so the entity can
		// resolve its links and delete or update itself.
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The offset lets the key be read from a row where this entity's columns do not start at
		// 0; loadCurrentDeep passes 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public RecogidaBulto readEntity(Cursor cursor, int offset) {
		// Columns 1 and 7 are declared NOT NULL, so they are read without an isNull check; the
		// nullable ones map SQL NULL to Java null.
		RecogidaBulto entity = new RecogidaBulto( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
			cursor.getLong(offset + 1), // IdTipoBulto
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Identificador
			cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Peso
			cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Alto
			cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Ancho
			cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // Volumetrico
			cursor.getLong(offset + 7) // IdRecogida
		);
        return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, RecogidaBulto entity, int offset) {
		// This overload refills an existing instance in place instead of creating one, using the
		// same column offsets.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setIdTipoBulto(cursor.getLong(offset + 1));
		entity.setIdentificador(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPeso(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setAlto(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
		entity.setAncho(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
		entity.setVolumetrico(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
		entity.setIdRecogida(cursor.getLong(offset + 7));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(RecogidaBulto entity, long rowId) {
        // This writes the SQLite row id into the entity, so an entity inserted with a null Id gets
        // its key.
        entity.setId(rowId);
        return rowId;
	}

	@Override
	public Long getKey(RecogidaBulto entity) {
		// A null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}
	
    /** Internal query to resolve the "Recogida_Bultos" to-many relationship of Recogida. */
    public List<RecogidaBulto> _queryRecogida_Bultos(long IdRecogida) {
        // The query is built once under the DAO's lock with eq(null) as a placeholder for
        // parameter 0; forCurrentThread then gives each thread its own copy, so setParameter does
        // not race between threads. For example, the argument 12 lists the rows where ID_RECOGIDA
        // = 12.
        synchronized (this) {
            if (recogida_BultosQuery == null) {
                QueryBuilder<RecogidaBulto> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdRecogida.eq(null));
                recogida_BultosQuery = queryBuilder.build();
            }
        }
        Query<RecogidaBulto> query = recogida_BultosQuery.forCurrentThread();
        query.setParameter(0, IdRecogida);
        return query.list();
    }
    
//--------------------------join/fetch-----------------------------)
    
    private String selectDeep;

    /**
     * The string is built once and cached. The aliases are T for this table, T0 for TIPO_BULTO and
     * T1 for RECOGIDA, and the column blocks appear in the order that loadCurrentDeep reads them.
     * The LEFT JOINs keep rows whose linked row is missing, with those columns NULL, and the
     * trailing space lets a WHERE clause be appended directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTipoBultoDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRecogidaDao().getAllColumns());
            builder.append(" FROM RECOGIDA_BULTO T");
            builder.append(" LEFT JOIN TIPO_BULTO T0 ON T.\"ID_TIPO_BULTO\"=T0.\"_id\"");
            builder.append(" LEFT JOIN RECOGIDA T1 ON T.\"ID_RECOGIDA\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected RecogidaBulto loadCurrentDeep(Cursor cursor, boolean lock) {
        // The entity's own columns start at 0; its 8 columns are followed by the TipoBulto block,
        // and the Recogida block starts after that block's column count, for example at 8 + n if
        // TIPO_BULTO has n columns.
        RecogidaBulto entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        TipoBulto TipoBulto = loadCurrentOther(daoSession.getTipoBultoDao(), cursor, offset);
        // The null check is needed because setTipoBulto throws on null; when nothing was read, the
        // link is left for the lazy getter.
        if (TipoBulto != null) {
            entity.setTipoBulto(TipoBulto);
        }
        offset += daoSession.getTipoBultoDao().getAllColumns().length;

        Recogida Recogida = loadCurrentOther(daoSession.getRecogidaDao(), cursor, offset);
        if (Recogida != null) {
            entity.setRecogida(Recogida);
        }

        return entity;    
    }

    public RecogidaBulto loadDeep(Long key) {
        // A null key returns null without touching the database.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends T."_id"=?, and the key is passed as a string selection argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // With no row the method returns null, with more than one it throws, and with exactly
            // one it loads that row with lock true.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally block closes the cursor on every path, the exception path included.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new RecogidaBulto objects. */
    public List<RecogidaBulto> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<RecogidaBulto> list = new ArrayList<RecogidaBulto>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop with room reserved for count
            // rows, which is why each row is loaded with lock false.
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
     * This closes the cursor even when reading throws.
     */
    protected List<RecogidaBulto> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RecogidaBulto> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the join's trailing space, so the caller supplies
        // the WHERE keyword and the T/T0/T1 aliases, for example queryDeep("WHERE
        // T.\"ID_RECOGIDA\"=?", "12").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
//--------------------------join/fetch-----------------------------(

    /** Internal query to resolve the "Recogida_Bultos" to-many relationship of Recogida. */
    private Query<RecogidaBulto> recogida_BultosQuery;

}
