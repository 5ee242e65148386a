/*
 * Builds one database session over a SQLite handle, giving each of 25 entity DAOs its own copy of
 * a configuration with a fresh identity scope. The constructor works in three stages: it clones
 * and scopes each DaoConfig from the caller's map, then builds each DAO with its config and this
 * session, then registers the DAO under its entity class so the base class can route generic calls
 * by entity type. Entities such as Direccion hold the session and call its getters to reach their
 * own DAO and related DAOs. clear() empties every identity scope at once, so later loads read rows
 * instead of returning cached objects.
 */
package com.valvodex.spaintir.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Extends greenDAO's AbstractDaoSession, which keeps the database handle and the class-to-DAO
 * registry that registerDao fills.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each holds the identity scope that this
     * session's DAO caches entities in and that clear() empties, so this list must stay in step
     * with the DAO fields below.
     */
    private final DaoConfig sessionInfoDaoConfig;
    private final DaoConfig tipoADRDaoConfig;
    private final DaoConfig paisDaoConfig;
    private final DaoConfig provinciaDaoConfig;
    private final DaoConfig direccionDaoConfig;
    private final DaoConfig clienteDaoConfig;
    private final DaoConfig oficinaDaoConfig;
    private final DaoConfig tipoServicioDaoConfig;
    private final DaoConfig tipoMercanciaDaoConfig;
    private final DaoConfig tipoBultoDaoConfig;
    private final DaoConfig tipoEstadoRazonDaoConfig;
    private final DaoConfig tipoEstadoDaoConfig;
    private final DaoConfig applicationConfigurationValueDaoConfig;
    private final DaoConfig hojaRutaDaoConfig;
    private final DaoConfig entregaDaoConfig;
    private final DaoConfig entregaBultoDaoConfig;
    private final DaoConfig entregaEstadoDaoConfig;
    private final DaoConfig recogidaDaoConfig;
    private final DaoConfig recogidaBultoDaoConfig;
    private final DaoConfig recogidaEstadoDaoConfig;
    private final DaoConfig notificacionDaoConfig;
    private final DaoConfig tstampInfoDaoConfig;
    private final DaoConfig positionDaoConfig;
    private final DaoConfig syncMessageOutDaoConfig;
    private final DaoConfig syncMessageInfoDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and never replaced, so each getter returns
     * the same instance for the session's lifetime.
     */
    private final SessionInfoDao sessionInfoDao;
    private final TipoADRDao tipoADRDao;
    private final PaisDao paisDao;
    private final ProvinciaDao provinciaDao;
    private final DireccionDao direccionDao;
    private final ClienteDao clienteDao;
    private final OficinaDao oficinaDao;
    private final TipoServicioDao tipoServicioDao;
    private final TipoMercanciaDao tipoMercanciaDao;
    private final TipoBultoDao tipoBultoDao;
    private final TipoEstadoRazonDao tipoEstadoRazonDao;
    private final TipoEstadoDao tipoEstadoDao;
    private final ApplicationConfigurationValueDao applicationConfigurationValueDao;
    private final HojaRutaDao hojaRutaDao;
    private final EntregaDao entregaDao;
    private final EntregaBultoDao entregaBultoDao;
    private final EntregaEstadoDao entregaEstadoDao;
    private final RecogidaDao recogidaDao;
    private final RecogidaBultoDao recogidaBultoDao;
    private final RecogidaEstadoDao recogidaEstadoDao;
    private final NotificacionDao notificacionDao;
    private final TstampInfoDao tstampInfoDao;
    private final PositionDao positionDao;
    private final SyncMessageOutDao syncMessageOutDao;
    private final SyncMessageInfoDao syncMessageInfoDao;

    /**
     * The map must hold an entry for each of the 25 DAO classes; a missing key makes get return
     * null and the clone call throw NullPointerException before any DAO is built. The same scope
     * type is applied to every config.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Passes the database to the base session, which stores it and keeps the entity-to-DAO
        // registry filled by registerDao below.
        super(db);

        // Cloning leaves the caller's map untouched, so several sessions built from it each get
        // their own identity scope; without the clone they would share one cache and see each
        // other's entity instances. initIdentityScope must run before the DAO is built, since the
        // DAO reads its scope from the config it is given.
        sessionInfoDaoConfig = daoConfigMap.get(SessionInfoDao.class).clone();
        sessionInfoDaoConfig.initIdentityScope(type);

        tipoADRDaoConfig = daoConfigMap.get(TipoADRDao.class).clone();
        tipoADRDaoConfig.initIdentityScope(type);

        paisDaoConfig = daoConfigMap.get(PaisDao.class).clone();
        paisDaoConfig.initIdentityScope(type);

        provinciaDaoConfig = daoConfigMap.get(ProvinciaDao.class).clone();
        provinciaDaoConfig.initIdentityScope(type);

        direccionDaoConfig = daoConfigMap.get(DireccionDao.class).clone();
        direccionDaoConfig.initIdentityScope(type);

        clienteDaoConfig = daoConfigMap.get(ClienteDao.class).clone();
        clienteDaoConfig.initIdentityScope(type);

        oficinaDaoConfig = daoConfigMap.get(OficinaDao.class).clone();
        oficinaDaoConfig.initIdentityScope(type);

        tipoServicioDaoConfig = daoConfigMap.get(TipoServicioDao.class).clone();
        tipoServicioDaoConfig.initIdentityScope(type);

        tipoMercanciaDaoConfig = daoConfigMap.get(TipoMercanciaDao.class).clone();
        tipoMercanciaDaoConfig.initIdentityScope(type);

        tipoBultoDaoConfig = daoConfigMap.get(TipoBultoDao.class).clone();
        tipoBultoDaoConfig.initIdentityScope(type);

        tipoEstadoRazonDaoConfig = daoConfigMap.get(TipoEstadoRazonDao.class).clone();
        tipoEstadoRazonDaoConfig.initIdentityScope(type);

        tipoEstadoDaoConfig = daoConfigMap.get(TipoEstadoDao.class).clone();
        tipoEstadoDaoConfig.initIdentityScope(type);

        applicationConfigurationValueDaoConfig = daoConfigMap.get(ApplicationConfigurationValueDao.class).clone();
        applicationConfigurationValueDaoConfig.initIdentityScope(type);

        hojaRutaDaoConfig = daoConfigMap.get(HojaRutaDao.class).clone();
        hojaRutaDaoConfig.initIdentityScope(type);

        entregaDaoConfig = daoConfigMap.get(EntregaDao.class).clone();
        entregaDaoConfig.initIdentityScope(type);

        entregaBultoDaoConfig = daoConfigMap.get(EntregaBultoDao.class).clone();
        entregaBultoDaoConfig.initIdentityScope(type);

        entregaEstadoDaoConfig = daoConfigMap.get(EntregaEstadoDao.class).clone();
        entregaEstadoDaoConfig.initIdentityScope(type);

        recogidaDaoConfig = daoConfigMap.get(RecogidaDao.class).clone();
        recogidaDaoConfig.initIdentityScope(type);

        recogidaBultoDaoConfig = daoConfigMap.get(RecogidaBultoDao.class).clone();
        recogidaBultoDaoConfig.initIdentityScope(type);

        recogidaEstadoDaoConfig = daoConfigMap.get(RecogidaEstadoDao.class).clone();
        recogidaEstadoDaoConfig.initIdentityScope(type);

        notificacionDaoConfig = daoConfigMap.get(NotificacionDao.class).clone();
        notificacionDaoConfig.initIdentityScope(type);

        tstampInfoDaoConfig = daoConfigMap.get(TstampInfoDao.class).clone();
        tstampInfoDaoConfig.initIdentityScope(type);

        positionDaoConfig = daoConfigMap.get(PositionDao.class).clone();
        positionDaoConfig.initIdentityScope(type);

        syncMessageOutDaoConfig = daoConfigMap.get(SyncMessageOutDao.class).clone();
        syncMessageOutDaoConfig.initIdentityScope(type);

        // Last config; every config is scoped here before the first DAO is built below.
        syncMessageInfoDaoConfig = daoConfigMap.get(SyncMessageInfoDao.class).clone();
        syncMessageInfoDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config plus this session, so the DAO can hand the session
        // on to entities, which use it to resolve relations.
        sessionInfoDao = new SessionInfoDao(sessionInfoDaoConfig, this);
        tipoADRDao = new TipoADRDao(tipoADRDaoConfig, this);
        paisDao = new PaisDao(paisDaoConfig, this);
        provinciaDao = new ProvinciaDao(provinciaDaoConfig, this);
        direccionDao = new DireccionDao(direccionDaoConfig, this);
        clienteDao = new ClienteDao(clienteDaoConfig, this);
        oficinaDao = new OficinaDao(oficinaDaoConfig, this);
        tipoServicioDao = new TipoServicioDao(tipoServicioDaoConfig, this);
        tipoMercanciaDao = new TipoMercanciaDao(tipoMercanciaDaoConfig, this);
        tipoBultoDao = new TipoBultoDao(tipoBultoDaoConfig, this);
        tipoEstadoRazonDao = new TipoEstadoRazonDao(tipoEstadoRazonDaoConfig, this);
        tipoEstadoDao = new TipoEstadoDao(tipoEstadoDaoConfig, this);
        applicationConfigurationValueDao = new ApplicationConfigurationValueDao(applicationConfigurationValueDaoConfig, this);
        hojaRutaDao = new HojaRutaDao(hojaRutaDaoConfig, this);
        entregaDao = new EntregaDao(entregaDaoConfig, this);
        entregaBultoDao = new EntregaBultoDao(entregaBultoDaoConfig, this);
        entregaEstadoDao = new EntregaEstadoDao(entregaEstadoDaoConfig, this);
        recogidaDao = new RecogidaDao(recogidaDaoConfig, this);
        recogidaBultoDao = new RecogidaBultoDao(recogidaBultoDaoConfig, this);
        recogidaEstadoDao = new RecogidaEstadoDao(recogidaEstadoDaoConfig, this);
        notificacionDao = new NotificacionDao(notificacionDaoConfig, this);
        tstampInfoDao = new TstampInfoDao(tstampInfoDaoConfig, this);
        positionDao = new PositionDao(positionDaoConfig, this);
        syncMessageOutDao = new SyncMessageOutDao(syncMessageOutDaoConfig, this);
        syncMessageInfoDao = new SyncMessageInfoDao(syncMessageInfoDaoConfig, this);

        // Registers each DAO under its entity class, which lets the base class's generic insert,
        // load, update and delete methods pick the right DAO from an entity's class; an entity
        // class not registered here cannot be handled through those generic methods.
        registerDao(SessionInfo.class, sessionInfoDao);
        registerDao(TipoADR.class, tipoADRDao);
        registerDao(Pais.class, paisDao);
        registerDao(Provincia.class, provinciaDao);
        registerDao(Direccion.class, direccionDao);
        registerDao(Cliente.class, clienteDao);
        registerDao(Oficina.class, oficinaDao);
        registerDao(TipoServicio.class, tipoServicioDao);
        registerDao(TipoMercancia.class, tipoMercanciaDao);
        registerDao(TipoBulto.class, tipoBultoDao);
        registerDao(TipoEstadoRazon.class, tipoEstadoRazonDao);
        registerDao(TipoEstado.class, tipoEstadoDao);
        registerDao(ApplicationConfigurationValue.class, applicationConfigurationValueDao);
        registerDao(HojaRuta.class, hojaRutaDao);
        registerDao(Entrega.class, entregaDao);
        registerDao(EntregaBulto.class, entregaBultoDao);
        registerDao(EntregaEstado.class, entregaEstadoDao);
        registerDao(Recogida.class, recogidaDao);
        registerDao(RecogidaBulto.class, recogidaBultoDao);
        registerDao(RecogidaEstado.class, recogidaEstadoDao);
        registerDao(Notificacion.class, notificacionDao);
        registerDao(TstampInfo.class, tstampInfoDao);
        registerDao(Position.class, positionDao);
        registerDao(SyncMessageOut.class, syncMessageOutDao);
        registerDao(SyncMessageInfo.class, syncMessageInfoDao);
    }
    
    /**
     * Drops the cached entity instances of all 25 scopes without touching the database.
     * Afterwards, loading an id already held, say 7, builds a new object from the row instead of
     * returning the earlier instance, while objects callers still hold stay in memory but are no
     * longer tracked.
     */
    public void clear() {
        // Each scope belongs to this session alone because of the clones, so clearing it leaves
        // other sessions built from the same map unaffected.
        sessionInfoDaoConfig.getIdentityScope().clear();
        tipoADRDaoConfig.getIdentityScope().clear();
        paisDaoConfig.getIdentityScope().clear();
        provinciaDaoConfig.getIdentityScope().clear();
        direccionDaoConfig.getIdentityScope().clear();
        clienteDaoConfig.getIdentityScope().clear();
        oficinaDaoConfig.getIdentityScope().clear();
        tipoServicioDaoConfig.getIdentityScope().clear();
        tipoMercanciaDaoConfig.getIdentityScope().clear();
        tipoBultoDaoConfig.getIdentityScope().clear();
        tipoEstadoRazonDaoConfig.getIdentityScope().clear();
        tipoEstadoDaoConfig.getIdentityScope().clear();
        applicationConfigurationValueDaoConfig.getIdentityScope().clear();
        hojaRutaDaoConfig.getIdentityScope().clear();
        entregaDaoConfig.getIdentityScope().clear();
        entregaBultoDaoConfig.getIdentityScope().clear();
        entregaEstadoDaoConfig.getIdentityScope().clear();
        recogidaDaoConfig.getIdentityScope().clear();
        recogidaBultoDaoConfig.getIdentityScope().clear();
        recogidaEstadoDaoConfig.getIdentityScope().clear();
        notificacionDaoConfig.getIdentityScope().clear();
        tstampInfoDaoConfig.getIdentityScope().clear();
        positionDaoConfig.getIdentityScope().clear();
        syncMessageOutDaoConfig.getIdentityScope().clear();
        syncMessageInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters only return the DAOs built in the constructor and never create one, so the same
     * DAO comes back on every call for this session.
     */
    public SessionInfoDao getSessionInfoDao() {
        return sessionInfoDao;
    }

    public TipoADRDao getTipoADRDao() {
        return tipoADRDao;
    }

    /**
     * Direccion.getPais loads its related country through this DAO.
     */
    public PaisDao getPaisDao() {
        return paisDao;
    }

    /**
     * Direccion.getProvincia loads its related province through this DAO.
     */
    public ProvinciaDao getProvinciaDao() {
        return provinciaDao;
    }

    /**
     * Direccion.__setDaoSession keeps this DAO for its delete, update and refresh calls.
     */
    public DireccionDao getDireccionDao() {
        return direccionDao;
    }

    public ClienteDao getClienteDao() {
        return clienteDao;
    }

    public OficinaDao getOficinaDao() {
        return oficinaDao;
    }

    public TipoServicioDao getTipoServicioDao() {
        return tipoServicioDao;
    }

    public TipoMercanciaDao getTipoMercanciaDao() {
        return tipoMercanciaDao;
    }

    public TipoBultoDao getTipoBultoDao() {
        return tipoBultoDao;
    }

    public TipoEstadoRazonDao getTipoEstadoRazonDao() {
        return tipoEstadoRazonDao;
    }

    public TipoEstadoDao getTipoEstadoDao() {
        return tipoEstadoDao;
    }

    public ApplicationConfigurationValueDao getApplicationConfigurationValueDao() {
        return applicationConfigurationValueDao;
    }

    public HojaRutaDao getHojaRutaDao() {
        return hojaRutaDao;
    }

    public EntregaDao getEntregaDao() {
        return entregaDao;
    }

    public EntregaBultoDao getEntregaBultoDao() {
        return entregaBultoDao;
    }

    public EntregaEstadoDao getEntregaEstadoDao() {
        return entregaEstadoDao;
    }

    public RecogidaDao getRecogidaDao() {
        return recogidaDao;
    }

    public RecogidaBultoDao getRecogidaBultoDao() {
        return recogidaBultoDao;
    }

    public RecogidaEstadoDao getRecogidaEstadoDao() {
        return recogidaEstadoDao;
    }

    public NotificacionDao getNotificacionDao() {
        return notificacionDao;
    }

    public TstampInfoDao getTstampInfoDao() {
        return tstampInfoDao;
    }

    public PositionDao getPositionDao() {
        return positionDao;
    }

    public SyncMessageOutDao getSyncMessageOutDao() {
        return syncMessageOutDao;
    }

    /**
     * Last getter; adding a DAO to the session needs a config field, a DAO field, the three
     * constructor steps, a clear() line and a getter like this one.
     */
    public SyncMessageInfoDao getSyncMessageInfoDao() {
        return syncMessageInfoDao;
    }

}
