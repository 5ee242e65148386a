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
 * DAO for table "DIRECCION".
*/
public class DireccionDao extends AbstractDao<Direccion, Long> implements IEntityDao<Direccion> {

    public static final String TABLENAME = "DIRECCION";

    @Override
    public Direccion getNewItem() {return new Direccion(); }

    @Override
    public Type getType() {return new TypeToken<Direccion>(){}.getType(); }

    /**
     * The isFromServer flag is ignored in both insert and update.
     */
    @Override
    public long insert(Direccion entity, boolean isFromServer) {
        return super.insert(entity);
    }

    @Override
    public void update(Direccion entity, boolean isFromServer) {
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

        if (source  == null) {throw new NullPointerException("MergeObject Fails: Object source is null");}
        if (destination  == null) {throw new NullPointerException("MergeObject Fails: Object destination is null");}

        Direccion destinationObj = (Direccion) destination;
        Direccion sourceObj = (Direccion) source;

        destinationObj.setId(sourceObj.getId());
        destinationObj.setIdProvincia(sourceObj.getIdProvincia());
        destinationObj.setIdPais(sourceObj.getIdPais());
        destinationObj.setDireccionCompleta(sourceObj.getDireccionCompleta());
        destinationObj.setNombre(sourceObj.getNombre());
        destinationObj.setCodigoPostal(sourceObj.getCodigoPostal());
        destinationObj.setLocalidad(sourceObj.getLocalidad());
        destinationObj.setTelefono(sourceObj.getTelefono());
        destinationObj.setLat(sourceObj.getLat());
        destinationObj.setLng(sourceObj.getLng());
    }

    /**
     * Ordinals are column positions. Bind indexes are ordinal + 1, and reads use offset + ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property IdProvincia = new Property(1, Long.class, "IdProvincia", false, "ID_PROVINCIA");
        public final static Property IdPais = new Property(2, Long.class, "IdPais", false, "ID_PAIS");
        public final static Property DireccionCompleta = new Property(3, String.class, "DireccionCompleta", false, "DIRECCION_COMPLETA");
        public final static Property Nombre = new Property(4, String.class, "Nombre", false, "NOMBRE");
        public final static Property CodigoPostal = new Property(5, String.class, "CodigoPostal", false, "CODIGO_POSTAL");
        public final static Property Localidad = new Property(6, String.class, "Localidad", false, "LOCALIDAD");
        public final static Property Telefono = new Property(7, String.class, "Telefono", false, "TELEFONO");
        public final static Property Lat = new Property(8, Double.class, "Lat", false, "LAT");
        public final static Property Lng = new Property(9, Double.class, "Lng", false, "LNG");
    }

    private DaoSession daoSession;

    public DireccionDao(DaoConfig config) {
        super(config);
    }
    
    public DireccionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIRECCION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"ID_PROVINCIA\" INTEGER," + // 1: IdProvincia
                "\"ID_PAIS\" INTEGER," + // 2: IdPais
                "\"DIRECCION_COMPLETA\" TEXT," + // 3: DireccionCompleta
                "\"NOMBRE\" TEXT," + // 4: Nombre
                "\"CODIGO_POSTAL\" TEXT," + // 5: CodigoPostal
                "\"LOCALIDAD\" TEXT," + // 6: Localidad
                "\"TELEFONO\" TEXT," + // 7: Telefono
                "\"LAT\" REAL," + // 8: Lat
                "\"LNG\" REAL);"); // 9: Lng
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIRECCION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Direccion entity) {
        // Null fields are left unbound, so they are stored as NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        Long IdProvincia = entity.getIdProvincia();
        if (IdProvincia != null) {
            stmt.bindLong(2, IdProvincia);
        }

        Long IdPais = entity.getIdPais();
        if (IdPais != null) {
            stmt.bindLong(3, IdPais);
        }

        String DireccionCompleta = entity.getDireccionCompleta();
        if (DireccionCompleta != null) {
            stmt.bindString(4, DireccionCompleta);
        }

        String Nombre = entity.getNombre();
        if (Nombre != null) {
            stmt.bindString(5, Nombre);
        }

        String CodigoPostal = entity.getCodigoPostal();
        if (CodigoPostal != null) {
            stmt.bindString(6, CodigoPostal);
        }

        String Localidad = entity.getLocalidad();
        if (Localidad != null) {
            stmt.bindString(7, Localidad);
        }

        String Telefono = entity.getTelefono();
        if (Telefono != null) {
            stmt.bindString(8, Telefono);
        }

        Double Lat = entity.getLat();
        if (Lat != null) {
            stmt.bindDouble(9, Lat);
        }

        Double Lng = entity.getLng();
        if (Lng != null) {
            stmt.bindDouble(10, Lng);
        }
    }

    @Override
    protected void attachEntity(Direccion entity) {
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
    public Direccion readEntity(Cursor cursor, int offset) {
        Direccion entity = new Direccion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // IdProvincia
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // IdPais
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DireccionCompleta
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Nombre
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CodigoPostal
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Localidad
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Telefono
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // Lat
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9) // Lng
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Direccion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdProvincia(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdPais(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDireccionCompleta(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNombre(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCodigoPostal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalidad(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTelefono(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLat(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setLng(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Direccion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Direccion entity) {
        if(entity != null) {
            return entity.getId();
        }
        else {
            return null;
        }
    }
}
