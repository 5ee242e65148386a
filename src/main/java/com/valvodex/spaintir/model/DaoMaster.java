package com.valvodex.spaintir.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SessionInfoDao.createTable(db, ifNotExists);
        TipoADRDao.createTable(db, ifNotExists);
        PaisDao.createTable(db, ifNotExists);
        ProvinciaDao.createTable(db, ifNotExists);
        DireccionDao.createTable(db, ifNotExists);
        ClienteDao.createTable(db, ifNotExists);
        OficinaDao.createTable(db, ifNotExists);
        TipoServicioDao.createTable(db, ifNotExists);
        TipoMercanciaDao.createTable(db, ifNotExists);
        TipoBultoDao.createTable(db, ifNotExists);
        TipoEstadoRazonDao.createTable(db, ifNotExists);
        TipoEstadoDao.createTable(db, ifNotExists);
        ApplicationConfigurationValueDao.createTable(db, ifNotExists);
        HojaRutaDao.createTable(db, ifNotExists);
        EntregaDao.createTable(db, ifNotExists);
        EntregaBultoDao.createTable(db, ifNotExists);
        EntregaEstadoDao.createTable(db, ifNotExists);
        RecogidaDao.createTable(db, ifNotExists);
        RecogidaBultoDao.createTable(db, ifNotExists);
        RecogidaEstadoDao.createTable(db, ifNotExists);
        NotificacionDao.createTable(db, ifNotExists);
        TstampInfoDao.createTable(db, ifNotExists);
        PositionDao.createTable(db, ifNotExists);
        SyncMessageOutDao.createTable(db, ifNotExists);
        SyncMessageInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SessionInfoDao.dropTable(db, ifExists);
        TipoADRDao.dropTable(db, ifExists);
        PaisDao.dropTable(db, ifExists);
        ProvinciaDao.dropTable(db, ifExists);
        DireccionDao.dropTable(db, ifExists);
        ClienteDao.dropTable(db, ifExists);
        OficinaDao.dropTable(db, ifExists);
        TipoServicioDao.dropTable(db, ifExists);
        TipoMercanciaDao.dropTable(db, ifExists);
        TipoBultoDao.dropTable(db, ifExists);
        TipoEstadoRazonDao.dropTable(db, ifExists);
        TipoEstadoDao.dropTable(db, ifExists);
        ApplicationConfigurationValueDao.dropTable(db, ifExists);
        HojaRutaDao.dropTable(db, ifExists);
        EntregaDao.dropTable(db, ifExists);
        EntregaBultoDao.dropTable(db, ifExists);
        EntregaEstadoDao.dropTable(db, ifExists);
        RecogidaDao.dropTable(db, ifExists);
        RecogidaBultoDao.dropTable(db, ifExists);
        RecogidaEstadoDao.dropTable(db, ifExists);
        NotificacionDao.dropTable(db, ifExists);
        TstampInfoDao.dropTable(db, ifExists);
        PositionDao.dropTable(db, ifExists);
        SyncMessageOutDao.dropTable(db, ifExists);
        SyncMessageInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SessionInfoDao.class);
        registerDaoClass(TipoADRDao.class);
        registerDaoClass(PaisDao.class);
        registerDaoClass(ProvinciaDao.class);
        registerDaoClass(DireccionDao.class);
        registerDaoClass(ClienteDao.class);
        registerDaoClass(OficinaDao.class);
        registerDaoClass(TipoServicioDao.class);
        registerDaoClass(TipoMercanciaDao.class);
        registerDaoClass(TipoBultoDao.class);
        registerDaoClass(TipoEstadoRazonDao.class);
        registerDaoClass(TipoEstadoDao.class);
        registerDaoClass(ApplicationConfigurationValueDao.class);
        registerDaoClass(HojaRutaDao.class);
        registerDaoClass(EntregaDao.class);
        registerDaoClass(EntregaBultoDao.class);
        registerDaoClass(EntregaEstadoDao.class);
        registerDaoClass(RecogidaDao.class);
        registerDaoClass(RecogidaBultoDao.class);
        registerDaoClass(RecogidaEstadoDao.class);
        registerDaoClass(NotificacionDao.class);
        registerDaoClass(TstampInfoDao.class);
        registerDaoClass(PositionDao.class);
        registerDaoClass(SyncMessageOutDao.class);
        registerDaoClass(SyncMessageInfoDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
