/*
 * Holds one delivery row as a persistable entity: scalar columns plus foreign-key ids, with
 * getters that turn those ids into related entities on demand through an attached DaoSession.
 * __setDaoSession must run with a session before any relation getter needs to load, and before
 * getBultos, delete, update or refresh; without it these throw DaoException. Each to-one relation
 * keeps the loaded object next to the key it was loaded for, and reloads once the id field no
 * longer matches that key. The relation setters write object, id and key together so the three
 * stay consistent. getValueOf gives a text view of any column by property name, and getBultos
 * returns the packages queried by this row's Id.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

import java.util.Date;
import java.util.List;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class Entrega implements IDocument, IServicio {

    /**
     * Primary key; getBultos passes it as the parent key when querying packages, so it should be
     * set before the package list is first read.
     */
    private Long Id;
    private String Identificador;
    private String Expedicion;
    private Date FechaServicio;
    private boolean SAR;
    private boolean Urgente;
    private Integer NumeroBultos;
    private String TipoBultos;
    /**
     * IdTransportista, IdTimeZone and IdEntregaEstado are kept as plain stored values; no getter
     * in this class turns them into entities.
     */
    private Integer IdTransportista;
    /**
     * Foreign key read by getHojaRuta; changing it through setIdHojaRuta leaves the cached
     * HojaRuta in place, but the next getHojaRuta reloads because the resolved key no longer
     * matches.
     */
    private Long IdHojaRuta;
    private Integer IdTimeZone;
    private Integer PesoTotal;
    private Float ImportePortes;
    private Float ImporteReembolso;
    private String HorarioManana;
    private String HorarioTarde;
    private String Observaciones;
    private Long IdTipoADR;
    private Long IdDireccion;
    private Long IdCliente;
    private Long IdOficina;
    private Long IdTipoServicio;
    private Long IdTipoMercancia;
    private Long IdEntregaEstado;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntregaDao myDao;

    /**
     * Cached target of IdHojaRuta, paired with the key it was loaded for; both are transient, as
     * is daoSession, so a deserialized copy starts unresolved and needs a session again before the
     * getter can load.
     */
    private transient HojaRuta HojaRuta;
    private transient Long HojaRuta__resolvedKey;

    private transient TipoADR TipoADR;
    private transient Long TipoADR__resolvedKey;

    /**
     * Unlike the other cached relations, Direccion and Cliente are not transient, so Java
     * serialization carries the loaded objects while their resolved-key fields come back null;
     * getDireccion() then reloads, whereas getDireccion(boolean) returns the carried object as is.
     */
    private Direccion Direccion;
    private transient Long Direccion__resolvedKey;

    private Cliente Cliente;
    private transient Long Cliente__resolvedKey;

    private transient Oficina Oficina;
    private transient Long Oficina__resolvedKey;

    private transient TipoServicio TipoServicio;
    private transient Long TipoServicio__resolvedKey;

    private transient TipoMercancia TipoMercancia;
    private transient Long TipoMercancia__resolvedKey;

    /**
     * Cached package list; null means not loaded yet or cleared by resetBultos, and makes the next
     * getBultos query.
     */
    private List<EntregaBulto> Bultos;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public Entrega() {
    }

    public Entrega(Long Id) {
        this.Id = Id;
    }

    public Entrega(Long Id, String Identificador, String Expedicion, Date FechaServicio, boolean SAR, boolean Urgente, Integer NumeroBultos, String TipoBultos, Integer IdTransportista, Long IdHojaRuta, Integer IdTimeZone, Integer PesoTotal, Float ImportePortes, Float ImporteReembolso, String HorarioManana, String HorarioTarde, String Observaciones, Long IdTipoADR, Long IdDireccion, Long IdCliente, Long IdOficina, Long IdTipoServicio, Long IdTipoMercancia, Long IdEntregaEstado) {
        this.Id = Id;
        this.Identificador = Identificador;
        this.Expedicion = Expedicion;
        this.FechaServicio = FechaServicio;
        this.SAR = SAR;
        this.Urgente = Urgente;
        this.NumeroBultos = NumeroBultos;
        this.TipoBultos = TipoBultos;
        this.IdTransportista = IdTransportista;
        this.IdHojaRuta = IdHojaRuta;
        this.IdTimeZone = IdTimeZone;
        this.PesoTotal = PesoTotal;
        this.ImportePortes = ImportePortes;
        this.ImporteReembolso = ImporteReembolso;
        this.HorarioManana = HorarioManana;
        this.HorarioTarde = HorarioTarde;
        this.Observaciones = Observaciones;
        this.IdTipoADR = IdTipoADR;
        this.IdDireccion = IdDireccion;
        this.IdCliente = IdCliente;
        this.IdOficina = IdOficina;
        this.IdTipoServicio = IdTipoServicio;
        this.IdTipoMercancia = IdTipoMercancia;
        this.IdEntregaEstado = IdEntregaEstado;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references, so the relation getters that need a load,
        // getBultos, delete, update and refresh throw DaoException again.
        myDao = daoSession != null ? daoSession.getEntregaDao() : null;
    }
    // KEEP METHODS - put your custom methods here

    @Override
    public String getSimpleClassName() {
        // Names the class literal, so the result is "Entrega" even when called on a subclass.
        return Entrega.class.getSimpleName();
    }

    /**
     * Compares property.name against each column name in turn, case-sensitively, and returns the
     * first match as text. A null column gives "null", a null property gives "null property", and
     * an unmatched name falls through to "unknown propery". For example, a property named
     * "PesoTotal" with PesoTotal = 12 yields "12", and ImportePortes = 3.5f yields "3.5".
     */
    @Override
    public String getValueOf(Property property) {

        if (property == null) return "null property";

        if (property.name.equals("Id"))                 return (Id                   == null) ? "null" : Id.toString();
        if (property.name.equals("Identificador"))      return (Identificador        == null) ? "null" : Identificador.toString();
        if (property.name.equals("Expedicion"))         return (Expedicion           == null) ? "null" : Expedicion.toString();
        if (property.name.equals("FechaServicio"))      return (FechaServicio        == null) ? "null" : FechaServicio.toString();
        // SAR and Urgente are primitives, so they have no null case and give only "true" or
        // "false".
        if (property.name.equals("SAR"))                return String.valueOf(SAR);
        if (property.name.equals("Urgente"))            return String.valueOf(Urgente);
        if (property.name.equals("NumeroBultos"))       return (NumeroBultos         == null) ? "null" : NumeroBultos.toString();
        if (property.name.equals("TipoBultos"))         return (TipoBultos           == null) ? "null" : TipoBultos.toString();
        if (property.name.equals("IdTransportista"))    return (IdTransportista      == null) ? "null" : IdTransportista.toString();
        if (property.name.equals("IdHojaRuta"))         return (IdHojaRuta           == null) ? "null" : IdHojaRuta.toString();
        if (property.name.equals("IdTimeZone"))         return (IdTimeZone           == null) ? "null" : IdTimeZone.toString();
        if (property.name.equals("PesoTotal"))          return (PesoTotal            == null) ? "null" : PesoTotal.toString();
        if (property.name.equals("ImportePortes"))      return (ImportePortes        == null) ? "null" : ImportePortes.toString();
        if (property.name.equals("ImporteReembolso"))   return (ImporteReembolso     == null) ? "null" : ImporteReembolso.toString();
        if (property.name.equals("HorarioManana"))      return (HorarioManana        == null) ? "null" : HorarioManana.toString();
        if (property.name.equals("HorarioTarde"))       return (HorarioTarde         == null) ? "null" : HorarioTarde.toString();
        if (property.name.equals("Observaciones"))      return (Observaciones        == null) ? "null" : Observaciones.toString();
        if (property.name.equals("IdTipoADR"))          return (IdTipoADR            == null) ? "null" : IdTipoADR.toString();
        if (property.name.equals("IdDireccion"))        return (IdDireccion          == null) ? "null" : IdDireccion.toString();
        if (property.name.equals("IdCliente"))          return (IdCliente            == null) ? "null" : IdCliente.toString();
        if (property.name.equals("IdOficina"))          return (IdOficina            == null) ? "null" : IdOficina.toString();
        if (property.name.equals("IdTipoServicio"))     return (IdTipoServicio       == null) ? "null" : IdTipoServicio.toString();
        if (property.name.equals("IdTipoMercancia"))    return (IdTipoMercancia      == null) ? "null" : IdTipoMercancia.toString();
        if (property.name.equals("IdEntregaEstado"))    return (IdEntregaEstado      == null) ? "null" : IdEntregaEstado.toString();

        // Also reached for a name that differs from a column only in letter case, since equals is
        // case-sensitive.
        return "unknown propery";
    }
    // KEEP METHODS END

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(String Identificador) {
        this.Identificador = Identificador;
    }

    public String getExpedicion() {
        return Expedicion;
    }

    public void setExpedicion(String Expedicion) {
        this.Expedicion = Expedicion;
    }

    public Date getFechaServicio() {
        return FechaServicio;
    }

    public void setFechaServicio(Date FechaServicio) {
        this.FechaServicio = FechaServicio;
    }

    public boolean getSAR() {
        return SAR;
    }

    public void setSAR(boolean SAR) {
        this.SAR = SAR;
    }

    public boolean getUrgente() {
        return Urgente;
    }

    public void setUrgente(boolean Urgente) {
        this.Urgente = Urgente;
    }

    public Integer getNumeroBultos() {
        return NumeroBultos;
    }

    public void setNumeroBultos(Integer NumeroBultos) {
        this.NumeroBultos = NumeroBultos;
    }

    public String getTipoBultos() {
        return TipoBultos;
    }

    public void setTipoBultos(String TipoBultos) {
        this.TipoBultos = TipoBultos;
    }

    public Integer getIdTransportista() {
        return IdTransportista;
    }

    public void setIdTransportista(Integer IdTransportista) {
        this.IdTransportista = IdTransportista;
    }

    public Long getIdHojaRuta() {
        return IdHojaRuta;
    }

    public void setIdHojaRuta(Long IdHojaRuta) {
        this.IdHojaRuta = IdHojaRuta;
    }

    public Integer getIdTimeZone() {
        return IdTimeZone;
    }

    public void setIdTimeZone(Integer IdTimeZone) {
        this.IdTimeZone = IdTimeZone;
    }

    public Integer getPesoTotal() {
        return PesoTotal;
    }

    public void setPesoTotal(Integer PesoTotal) {
        this.PesoTotal = PesoTotal;
    }

    public Float getImportePortes() {
        return ImportePortes;
    }

    public void setImportePortes(Float ImportePortes) {
        this.ImportePortes = ImportePortes;
    }

    public Float getImporteReembolso() {
        return ImporteReembolso;
    }

    public void setImporteReembolso(Float ImporteReembolso) {
        this.ImporteReembolso = ImporteReembolso;
    }

    public String getHorarioManana() {
        return HorarioManana;
    }

    public void setHorarioManana(String HorarioManana) {
        this.HorarioManana = HorarioManana;
    }

    public String getHorarioTarde() {
        return HorarioTarde;
    }

    public void setHorarioTarde(String HorarioTarde) {
        this.HorarioTarde = HorarioTarde;
    }

    public String getObservaciones() {
        return Observaciones;
    }

    public void setObservaciones(String Observaciones) {
        this.Observaciones = Observaciones;
    }

    public Long getIdTipoADR() {
        return IdTipoADR;
    }

    public void setIdTipoADR(Long IdTipoADR) {
        this.IdTipoADR = IdTipoADR;
    }

    public Long getIdDireccion() {
        return IdDireccion;
    }

    public void setIdDireccion(Long IdDireccion) {
        this.IdDireccion = IdDireccion;
    }

    public Long getIdCliente() {
        return IdCliente;
    }

    public void setIdCliente(Long IdCliente) {
        this.IdCliente = IdCliente;
    }

    public Long getIdOficina() {
        return IdOficina;
    }

    public void setIdOficina(Long IdOficina) {
        this.IdOficina = IdOficina;
    }

    public Long getIdTipoServicio() {
        return IdTipoServicio;
    }

    public void setIdTipoServicio(Long IdTipoServicio) {
        this.IdTipoServicio = IdTipoServicio;
    }

    public Long getIdTipoMercancia() {
        return IdTipoMercancia;
    }

    public void setIdTipoMercancia(Long IdTipoMercancia) {
        this.IdTipoMercancia = IdTipoMercancia;
    }

    public Long getIdEntregaEstado() {
        return IdEntregaEstado;
    }

    public void setIdEntregaEstado(Long IdEntregaEstado) {
        this.IdEntregaEstado = IdEntregaEstado;
    }

    /** To-one relationship, resolved on first access. */
    public HojaRuta getHojaRuta() {
        // Reloads only when no key has been resolved yet or IdHojaRuta has changed since. For
        // example, with resolved key 7 and IdHojaRuta 7 the cached object comes back without a
        // query, while setting IdHojaRuta to 9 triggers a load of 9.
        Long __key = this.IdHojaRuta;
        if (HojaRuta__resolvedKey == null || !HojaRuta__resolvedKey.equals(__key)) {
            // The session check sits inside the reload branch, so a detached entity still returns
            // an already cached object and throws only when a load is needed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HojaRutaDao targetDao = daoSession.getHojaRutaDao();
            // The load runs outside the lock, so two threads may both query; the lock only makes
            // the object and its key change together, and the last writer wins. With IdHojaRuta
            // null the resolved key is stored as null, so every later call goes back to the DAO.
            HojaRuta HojaRutaNew = targetDao.load(__key);
            synchronized (this) {
                HojaRuta = HojaRutaNew;
            	HojaRuta__resolvedKey = __key;
            }
        }
        return HojaRuta;
    }

    /**
     * Writes object, id and resolved key in one locked step, so the next getHojaRuta returns this
     * object without a query; passing null clears the id. An entity whose getId() is still null
     * also clears IdHojaRuta, and the following get then asks the DAO again and replaces the held
     * object.
     */
    public void setHojaRuta(HojaRuta HojaRuta) {
        synchronized (this) {
            this.HojaRuta = HojaRuta;
            IdHojaRuta = HojaRuta == null ? null : HojaRuta.getId();
            HojaRuta__resolvedKey = IdHojaRuta;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TipoADR getTipoADR() {
        // Same lazy pattern as getHojaRuta, keyed by IdTipoADR and cached in TipoADR with
        // TipoADR__resolvedKey.
        Long __key = this.IdTipoADR;
        if (TipoADR__resolvedKey == null || !TipoADR__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoADRDao targetDao = daoSession.getTipoADRDao();
            TipoADR TipoADRNew = targetDao.load(__key);
            synchronized (this) {
                TipoADR = TipoADRNew;
            	TipoADR__resolvedKey = __key;
            }
        }
        return TipoADR;
    }

    public void setTipoADR(TipoADR TipoADR) {
        synchronized (this) {
            this.TipoADR = TipoADR;
            IdTipoADR = TipoADR == null ? null : TipoADR.getId();
            TipoADR__resolvedKey = IdTipoADR;
        }
    }

    /** Returns the currently held Direccion without resolving it; the flag is ignored. */
    public Direccion getDireccion(boolean force) {
        // It may be null even when IdDireccion is set, because it never calls the DAO or checks
        // the session.
        return Direccion;
    }

    /** To-one relationship, resolved on first access. */
    public Direccion getDireccion() {
        // Lazy load keyed by IdDireccion; a copy that carries a Direccion object but no resolved
        // key still queries on its first call and replaces that object.
        Long __key = this.IdDireccion;
        if (Direccion__resolvedKey == null || !Direccion__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DireccionDao targetDao = daoSession.getDireccionDao();
            Direccion DireccionNew = targetDao.load(__key);
            synchronized (this) {
                Direccion = DireccionNew;
            	Direccion__resolvedKey = __key;
            }
        }
        return Direccion;
    }

    public void setDireccion(Direccion Direccion) {
        synchronized (this) {
            this.Direccion = Direccion;
            IdDireccion = Direccion == null ? null : Direccion.getId();
            Direccion__resolvedKey = IdDireccion;
        }
    }

    /** Returns the currently held Cliente without resolving it; the flag is ignored. */
    public Cliente getCliente(boolean force) {
        // Like getDireccion(boolean), can return null while IdCliente is set, and needs no
        // session.
        return Cliente;
    }

    /** To-one relationship, resolved on first access. */
    public Cliente getCliente() {
        // Lazy load keyed by IdCliente, following the same rules as getHojaRuta.
        Long __key = this.IdCliente;
        if (Cliente__resolvedKey == null || !Cliente__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ClienteDao targetDao = daoSession.getClienteDao();
            Cliente ClienteNew = targetDao.load(__key);
            synchronized (this) {
                Cliente = ClienteNew;
            	Cliente__resolvedKey = __key;
            }
        }
        return Cliente;
    }

    public void setCliente(Cliente Cliente) {
        synchronized (this) {
            this.Cliente = Cliente;
            IdCliente = Cliente == null ? null : Cliente.getId();
            Cliente__resolvedKey = IdCliente;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Oficina getOficina() {
        // Lazy load keyed by IdOficina; a null IdOficina leaves the resolved key null, so each
        // call queries again.
        Long __key = this.IdOficina;
        if (Oficina__resolvedKey == null || !Oficina__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OficinaDao targetDao = daoSession.getOficinaDao();
            Oficina OficinaNew = targetDao.load(__key);
            synchronized (this) {
                Oficina = OficinaNew;
            	Oficina__resolvedKey = __key;
            }
        }
        return Oficina;
    }

    public void setOficina(Oficina Oficina) {
        synchronized (this) {
            this.Oficina = Oficina;
            IdOficina = Oficina == null ? null : Oficina.getId();
            Oficina__resolvedKey = IdOficina;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TipoServicio getTipoServicio() {
        // Lazy load keyed by IdTipoServicio, with the same reload-on-key-change rule.
        Long __key = this.IdTipoServicio;
        if (TipoServicio__resolvedKey == null || !TipoServicio__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoServicioDao targetDao = daoSession.getTipoServicioDao();
            TipoServicio TipoServicioNew = targetDao.load(__key);
            synchronized (this) {
                TipoServicio = TipoServicioNew;
            	TipoServicio__resolvedKey = __key;
            }
        }
        return TipoServicio;
    }

    public void setTipoServicio(TipoServicio TipoServicio) {
        synchronized (this) {
            this.TipoServicio = TipoServicio;
            IdTipoServicio = TipoServicio == null ? null : TipoServicio.getId();
            TipoServicio__resolvedKey = IdTipoServicio;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TipoMercancia getTipoMercancia() {
        // Lazy load keyed by IdTipoMercancia, with the same reload-on-key-change rule.
        Long __key = this.IdTipoMercancia;
        if (TipoMercancia__resolvedKey == null || !TipoMercancia__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoMercanciaDao targetDao = daoSession.getTipoMercanciaDao();
            TipoMercancia TipoMercanciaNew = targetDao.load(__key);
            synchronized (this) {
                TipoMercancia = TipoMercanciaNew;
            	TipoMercancia__resolvedKey = __key;
            }
        }
        return TipoMercancia;
    }

    public void setTipoMercancia(TipoMercancia TipoMercancia) {
        synchronized (this) {
            this.TipoMercancia = TipoMercancia;
            IdTipoMercancia = TipoMercancia == null ? null : TipoMercancia.getId();
            TipoMercancia__resolvedKey = IdTipoMercancia;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EntregaBulto> getBultos() {
        // Queries the packages by this entity's Id the first time and keeps the list; later calls
        // return that same list object, so edits made to it stay in memory only.
        if (Bultos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntregaBultoDao targetDao = daoSession.getEntregaBultoDao();
            List<EntregaBulto> BultosNew = targetDao._queryEntrega_Bultos(Id);
            synchronized (this) {
                // Re-checks under the lock so that when two threads race, the first stored list is
                // kept and the later query result is dropped.
                if(Bultos == null) {
                    Bultos = BultosNew;
                }
            }
        }
        return Bultos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBultos() {
        // Forces the next getBultos to query again, e.g. after packages were inserted or deleted
        // through their own DAO.
        Bultos = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession; until that has run with a session, delete, update
        // and refresh each throw.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the columns from the stored row; cached relations keep their resolved keys,
        // so each reloads only where a refreshed id differs from the key it was loaded for.
        myDao.refresh(this);
    }

}
