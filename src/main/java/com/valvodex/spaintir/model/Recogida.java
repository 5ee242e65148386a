/*
 * Holds one pickup record as an entity of the greenrobot DAO library: scalar columns, foreign-key
 * ids, cached to-one related objects, a lazily queried list of RecogidaBulto rows, and
 * active-record delete, update and refresh. __setDaoSession must attach a DaoSession first. Until
 * then, and after attaching null, every relation getter except the cached-only overloads, and each
 * of delete, update and refresh, throws DaoException. Each to-one getter compares its id field
 * with the key its cached object was loaded for and reloads when they differ. getValueOf renders
 * any column, looked up by property name, as a string.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

import java.util.List;

public class Recogida implements IDocument, IServicio {

    /**
     * Primary key; getBultos passes it to the RecogidaBulto query, so the list it loads belongs to
     * whatever Id held at that moment.
     */
    private Long Id;
    private String Identificador;
    private String Expedicion;
    private java.util.Date FechaServicio;
    private java.util.Date AutoRechazo;
    /**
     * The four flags are primitives, so they default to false and getValueOf renders them as
     * "true" or "false", never "null".
     */
    private boolean SAR;
    private boolean Urgente;
    private boolean Diaria;
    private boolean Plataforma;
    private Integer NumeroBultos;
    private String TipoBultos;
    private Integer IdTransportista;
    /**
     * Key read by getHojaRuta; changing it through setIdHojaRuta leaves the cached HojaRuta in
     * place until the next getHojaRuta sees the mismatch and reloads.
     */
    private Long IdHojaRuta;
    private Integer IdTimeZone;
    private Integer PesoTotal;
    private String Terminal;
    private String ReferenciaCliente;
    private String HorarioManana;
    private String HorarioTarde;
    private String Observaciones;
    private Long IdTipoADR;
    private Long IdRecogidaEstado;
    private Long IdDireccion;
    private Long IdDireccionDestinatario;
    private Long IdCliente;
    private Long IdOficina;
    private Long IdTipoServicio;
    private Long IdTipoMercancia;

    /**
     * Each related object is paired with a __resolvedKey holding the id it was loaded for; a null
     * resolved key means not yet resolved. The getters use the pair to decide between returning
     * the cache and reloading.
     */
    private transient Oficina Oficina;
    private transient Long Oficina__resolvedKey;
    private transient Long Cliente__resolvedKey;
    /**
     * Unlike most cached relations this one is not transient, while its resolved key is; after
     * Java serialization the object comes back but the key is null, so the next getCliente reloads
     * anyway. Direccion and DireccionDestinatario behave the same way.
     */
    private Cliente Cliente;
    private transient Long Direccion__resolvedKey;
    private Direccion Direccion;
    private transient Long DireccionDestinatario__resolvedKey;
    private Direccion DireccionDestinatario;
    private transient Long TipoADR__resolvedKey;
    private transient TipoADR TipoADR;
    private transient Long HojaRuta__resolvedKey;
    private transient HojaRuta HojaRuta;
    private transient Long TipoServicio__resolvedKey;
    private transient TipoServicio TipoServicio;
    private transient Long TipoMercancia__resolvedKey;
    private transient TipoMercancia TipoMercancia;



    /**
     * null means not loaded yet; getBultos fills it on first access and resetBultos clears it
     * again.
     */
    private List<RecogidaBulto> Bultos;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecogidaDao myDao;

    /**
     * Attaches or detaches the entity: a non-null session also fetches RecogidaDao, while null
     * clears both fields so later relation loads and active operations throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecogidaDao() : null;
    }

    @Override
    public String getSimpleClassName() {
        // Returns "Recogida"; it is taken from the class literal, so it stays the same even for a
        // subclass instance.
        return Recogida.class.getSimpleName();
    }

    @Override
    public String getValueOf(Property property)
    {
        // A null property yields a marker string instead of throwing, so callers can print results
        // without guarding.
        if (property == null)
        {
            return "null property";
        }
        // Lookup is an exact, case-sensitive match on Property.name against the field names. For
        // example, a property named "PesoTotal" with PesoTotal 1200 returns "1200", and with
        // PesoTotal null returns the four-character string "null", not a null reference.
        if (property.name.equals("Id"))
        {
            return (Id != null) ? Id.toString() : "null";
        }
        if (property.name.equals("Identificador"))
        {
            return (Identificador != null) ? Identificador.toString() : "null";
        }
        if (property.name.equals("Expedicion"))
        {
            return (Expedicion != null) ? Expedicion.toString() : "null";
        }
        if (property.name.equals("FechaServicio"))
        {
            return (FechaServicio != null) ? FechaServicio.toString() : "null";
        }
        if (property.name.equals("AutoRechazo"))
        {
            return (AutoRechazo != null) ? AutoRechazo.toString() : "null";
        }
        // Boolean columns go through String.valueOf because the primitive fields cannot be null.
        if (property.name.equals("SAR"))
        {
            return String.valueOf(SAR);
        }
        if (property.name.equals("Urgente"))
        {
            return String.valueOf(Urgente);
        }
        if (property.name.equals("Diaria"))
        {
            return String.valueOf(Diaria);
        }
        if (property.name.equals("Plataforma"))
        {
            return String.valueOf(Plataforma);
        }
        if (property.name.equals("NumeroBultos"))
        {
            return (NumeroBultos != null) ? NumeroBultos.toString() : "null";
        }
        if (property.name.equals("TipoBultos"))
        {
            return (TipoBultos != null) ? TipoBultos.toString() : "null";
        }
        if (property.name.equals("IdTransportista"))
        {
            return (IdTransportista != null) ? IdTransportista.toString() : "null";
        }
        if (property.name.equals("IdHojaRuta"))
        {
            return (IdHojaRuta != null) ? IdHojaRuta.toString() : "null";
        }
        if (property.name.equals("IdTimeZone"))
        {
            return (IdTimeZone != null) ? IdTimeZone.toString() : "null";
        }
        if (property.name.equals("PesoTotal"))
        {
            return (PesoTotal != null) ? PesoTotal.toString() : "null";
        }
        if (property.name.equals("Terminal"))
        {
            return (Terminal != null) ? Terminal.toString() : "null";
        }
        if (property.name.equals("ReferenciaCliente"))
        {
            return (ReferenciaCliente != null) ? ReferenciaCliente.toString() : "null";
        }
        if (property.name.equals("HorarioManana"))
        {
            return (HorarioManana != null) ? HorarioManana.toString() : "null";
        }
        if (property.name.equals("HorarioTarde"))
        {
            return (HorarioTarde != null) ? HorarioTarde.toString() : "null";
        }
        if (property.name.equals("Observaciones"))
        {
            return (Observaciones != null) ? Observaciones.toString() : "null";
        }
        if (property.name.equals("IdTipoADR"))
        {
            return (IdTipoADR != null) ? IdTipoADR.toString() : "null";
        }
        if (property.name.equals("IdRecogidaEstado"))
        {
            return (IdRecogidaEstado != null) ? IdRecogidaEstado.toString() : "null";
        }
        if (property.name.equals("IdDireccion"))
        {
            return (IdDireccion != null) ? IdDireccion.toString() : "null";
        }
        if (property.name.equals("IdDireccionDestinatario"))
        {
            return (IdDireccionDestinatario != null) ? IdDireccionDestinatario.toString() : "null";
        }
        if (property.name.equals("IdCliente"))
        {
            return (IdCliente != null) ? IdCliente.toString() : "null";
        }
        if (property.name.equals("IdOficina"))
        {
            return (IdOficina != null) ? IdOficina.toString() : "null";
        }
        if (property.name.equals("IdTipoServicio"))
        {
            return (IdTipoServicio != null) ? IdTipoServicio.toString() : "null";
        }
        if (property.name.equals("IdTipoMercancia"))
        {
            return (IdTipoMercancia != null) ? IdTipoMercancia.toString() : "null";
        }
        // Reached for any name not listed above, including related objects and the Bultos list,
        // which this method does not render.
        return "unknown propery";
    }


    /**
     * Leaves every field null or false and the entity detached; __setDaoSession is needed before
     * relations can be loaded.
     */
    public Recogida() {
    }

    /**
     * Sets only the primary key; other columns stay null or false until set.
     */
    public Recogida(Long id) {
        this.Id = id;
    }

    /**
     * Assigns the columns in declaration order. It fills no relation caches and no session, so
     * each to-one getter loads on first use once the entity is attached.
     */
    public Recogida(Long Id, String Identificador, String Expedicion, java.util.Date FechaServicio, java.util.Date AutoRechazo, boolean SAR, boolean Urgente, boolean Diaria, boolean Plataforma, Integer NumeroBultos, String TipoBultos, Integer IdTransportista, Long IdHojaRuta, Integer IdTimeZone, Integer PesoTotal, String Terminal, String ReferenciaCliente, String HorarioManana, String HorarioTarde, String Observaciones, Long IdTipoADR, Long IdRecogidaEstado, Long IdDireccion, Long IdDireccionDestinatario, Long IdCliente, Long IdOficina, Long IdTipoServicio, Long IdTipoMercancia) {
        this.Id = Id;
        this.Identificador = Identificador;
        this.Expedicion = Expedicion;
        this.FechaServicio = FechaServicio;
        this.AutoRechazo = AutoRechazo;
        this.SAR = SAR;
        this.Urgente = Urgente;
        this.Diaria = Diaria;
        this.Plataforma = Plataforma;
        this.NumeroBultos = NumeroBultos;
        this.TipoBultos = TipoBultos;
        this.IdTransportista = IdTransportista;
        this.IdHojaRuta = IdHojaRuta;
        this.IdTimeZone = IdTimeZone;
        this.PesoTotal = PesoTotal;
        this.Terminal = Terminal;
        this.ReferenciaCliente = ReferenciaCliente;
        this.HorarioManana = HorarioManana;
        this.HorarioTarde = HorarioTarde;
        this.Observaciones = Observaciones;
        this.IdTipoADR = IdTipoADR;
        this.IdRecogidaEstado = IdRecogidaEstado;
        this.IdDireccion = IdDireccion;
        this.IdDireccionDestinatario = IdDireccionDestinatario;
        this.IdCliente = IdCliente;
        this.IdOficina = IdOficina;
        this.IdTipoServicio = IdTipoServicio;
        this.IdTipoMercancia = IdTipoMercancia;
    }

    public Long getId() {
        return this.Id;
    }

    /**
     * Does not clear Bultos; a list already loaded for the previous Id stays until resetBultos is
     * called.
     */
    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getIdentificador() {
        return this.Identificador;
    }

    public void setIdentificador(String Identificador) {
        this.Identificador = Identificador;
    }

    public String getExpedicion() {
        return this.Expedicion;
    }

    public void setExpedicion(String Expedicion) {
        this.Expedicion = Expedicion;
    }

    public java.util.Date getFechaServicio() {
        return this.FechaServicio;
    }

    public void setFechaServicio(java.util.Date FechaServicio) {
        this.FechaServicio = FechaServicio;
    }

    public java.util.Date getAutoRechazo() {
        return this.AutoRechazo;
    }

    public void setAutoRechazo(java.util.Date AutoRechazo) {
        this.AutoRechazo = AutoRechazo;
    }

    public boolean getSAR() {
        return this.SAR;
    }

    public void setSAR(boolean SAR) {
        this.SAR = SAR;
    }

    public boolean getUrgente() {
        return this.Urgente;
    }

    public void setUrgente(boolean Urgente) {
        this.Urgente = Urgente;
    }

    public boolean getDiaria() {
        return this.Diaria;
    }

    public void setDiaria(boolean Diaria) {
        this.Diaria = Diaria;
    }

    public boolean getPlataforma() {
        return this.Plataforma;
    }

    public void setPlataforma(boolean Plataforma) {
        this.Plataforma = Plataforma;
    }

    public Integer getNumeroBultos() {
        return this.NumeroBultos;
    }

    public void setNumeroBultos(Integer NumeroBultos) {
        this.NumeroBultos = NumeroBultos;
    }

    public String getTipoBultos() {
        return this.TipoBultos;
    }

    public void setTipoBultos(String TipoBultos) {
        this.TipoBultos = TipoBultos;
    }

    public Integer getIdTransportista() {
        return this.IdTransportista;
    }

    public void setIdTransportista(Integer IdTransportista) {
        this.IdTransportista = IdTransportista;
    }

    public Long getIdHojaRuta() {
        return this.IdHojaRuta;
    }

    /**
     * Only the id changes here; the cached HojaRuta and its resolved key are left alone, so the
     * mismatch forces a reload in getHojaRuta.
     */
    public void setIdHojaRuta(Long IdHojaRuta) {
        this.IdHojaRuta = IdHojaRuta;
    }

    public Integer getIdTimeZone() {
        return this.IdTimeZone;
    }

    public void setIdTimeZone(Integer IdTimeZone) {
        this.IdTimeZone = IdTimeZone;
    }

    public Integer getPesoTotal() {
        return this.PesoTotal;
    }

    public void setPesoTotal(Integer PesoTotal) {
        this.PesoTotal = PesoTotal;
    }

    public String getTerminal() {
        return this.Terminal;
    }

    public void setTerminal(String Terminal) {
        this.Terminal = Terminal;
    }

    public String getReferenciaCliente() {
        return this.ReferenciaCliente;
    }

    public void setReferenciaCliente(String ReferenciaCliente) {
        this.ReferenciaCliente = ReferenciaCliente;
    }

    public String getHorarioManana() {
        return this.HorarioManana;
    }

    public void setHorarioManana(String HorarioManana) {
        this.HorarioManana = HorarioManana;
    }

    public String getHorarioTarde() {
        return this.HorarioTarde;
    }

    public void setHorarioTarde(String HorarioTarde) {
        this.HorarioTarde = HorarioTarde;
    }

    public String getObservaciones() {
        return this.Observaciones;
    }

    public void setObservaciones(String Observaciones) {
        this.Observaciones = Observaciones;
    }

    public Long getIdTipoADR() {
        return this.IdTipoADR;
    }

    public void setIdTipoADR(Long IdTipoADR) {
        this.IdTipoADR = IdTipoADR;
    }

    public Long getIdRecogidaEstado() {
        return this.IdRecogidaEstado;
    }

    public void setIdRecogidaEstado(Long IdRecogidaEstado) {
        this.IdRecogidaEstado = IdRecogidaEstado;
    }

    public Long getIdDireccion() {
        return this.IdDireccion;
    }

    public void setIdDireccion(Long IdDireccion) {
        this.IdDireccion = IdDireccion;
    }

    public Long getIdDireccionDestinatario() {
        return this.IdDireccionDestinatario;
    }

    public void setIdDireccionDestinatario(Long IdDireccionDestinatario) {
        this.IdDireccionDestinatario = IdDireccionDestinatario;
    }

    public Long getIdCliente() {
        return this.IdCliente;
    }

    public void setIdCliente(Long IdCliente) {
        this.IdCliente = IdCliente;
    }

    public Long getIdOficina() {
        return this.IdOficina;
    }

    public void setIdOficina(Long IdOficina) {
        this.IdOficina = IdOficina;
    }

    public Long getIdTipoServicio() {
        return this.IdTipoServicio;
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

    /** To-one relationship, resolved on first access. */
    public HojaRuta getHojaRuta() {
        // The key is read once up front. A reload happens when nothing was resolved yet or the key
        // changed, for example resolved key 5 with IdHojaRuta now 7. A null key never counts as
        // resolved, so each call with a null IdHojaRuta goes back to the DAO.
        Long __key = this.IdHojaRuta;
        if (HojaRuta__resolvedKey == null || !HojaRuta__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Thrown only when a reload is needed; a cache that still matches its key is
                // returned even on a detached entity.
                throw new DaoException("Entity is detached from DAO context");
            }
            HojaRutaDao targetDao = daoSession.getHojaRutaDao();
            // The load runs outside the lock, so two threads may both load; the lock only keeps
            // the object and its key assigned together, and the last writer wins.
            HojaRuta HojaRutaNew = targetDao.load(__key);
            synchronized (this) {
                HojaRuta = HojaRutaNew;
                HojaRuta__resolvedKey = __key;
            }
        }
        return HojaRuta;
    }

    /**
     * Keeps the object, IdHojaRuta and the resolved key in step, so the next getHojaRuta returns
     * this object without a query.
     */
    public void setHojaRuta(HojaRuta HojaRuta) {
        synchronized (this) {
            this.HojaRuta = HojaRuta;
            // The id comes from the passed object; if that object has a null id, IdHojaRuta and
            // the resolved key both become null and the next getter call will query again.
            IdHojaRuta = HojaRuta == null ? null : HojaRuta.getId();
            HojaRuta__resolvedKey = IdHojaRuta;
        }
    }


    public TipoADR getTipoADR() {
        // Same resolve-and-cache steps as getHojaRuta, keyed by IdTipoADR and loaded through
        // TipoADRDao.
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

    /**
     * Setting null clears the object, IdTipoADR and the resolved key together.
     */
    public void setTipoADR(TipoADR TipoADR) {
        synchronized (this) {
            this.TipoADR = TipoADR;
            IdTipoADR = TipoADR == null ? null : TipoADR.getId();
            TipoADR__resolvedKey = IdTipoADR;
        }
    }


    /** Returns the cached relation without loading it. */
    public Direccion getDireccion(boolean useCache) {
        // The argument is ignored; this returns whatever is cached, null if getDireccion() never
        // ran or setDireccion was never called, and it never queries or throws.
        return Direccion;
    }

    /** To-one relationship, resolved on first access. */
    public Direccion getDireccion() {
        // Same pattern as getHojaRuta, keyed by IdDireccion and loaded through DireccionDao.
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

    /**
     * Writing the object also rewrites IdDireccion, so update() after this call persists the new
     * foreign key.
     */
    public void setDireccion(Direccion Direccion) {
        synchronized (this) {
            this.Direccion = Direccion;
            IdDireccion = Direccion == null ? null : Direccion.getId();
            Direccion__resolvedKey = IdDireccion;
        }
    }

    /** Returns the cached relation without loading it. */
    public Direccion getDireccionDestinatario(boolean useCache) {
        // Cached-only read like getDireccion(boolean); it does not check that the cache still
        // matches IdDireccionDestinatario.
        return DireccionDestinatario;
    }

    /** To-one relationship, resolved on first access. */
    public Direccion getDireccionDestinatario() {
        // Uses the same DireccionDao as getDireccion but its own key and cache, so the two
        // addresses resolve independently even when both ids are equal.
        Long __key = this.IdDireccionDestinatario;
        if (DireccionDestinatario__resolvedKey == null || !DireccionDestinatario__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DireccionDao targetDao = daoSession.getDireccionDao();
            Direccion DireccionDestinatarioNew = targetDao.load(__key);
            synchronized (this) {
                DireccionDestinatario = DireccionDestinatarioNew;
                DireccionDestinatario__resolvedKey = __key;
            }
        }
        return DireccionDestinatario;
    }

    /**
     * Only the destination address fields change; the pickup address relation is untouched.
     */
    public void setDireccionDestinatario(Direccion DireccionDestinatario) {
        synchronized (this) {
            this.DireccionDestinatario = DireccionDestinatario;
            IdDireccionDestinatario = DireccionDestinatario == null ? null : DireccionDestinatario.getId();
            DireccionDestinatario__resolvedKey = IdDireccionDestinatario;
        }
    }

    /** Returns the cached relation without loading it. */
    public Cliente getCliente(boolean useCache) {
        // Cached-only read; the flag has no effect and no DAO access happens.
        return Cliente;
    }

    /** To-one relationship, resolved on first access. */
    public Cliente getCliente() {
        // Same resolve-and-cache steps as getHojaRuta, keyed by IdCliente and loaded through
        // ClienteDao.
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

    /**
     * Keeps IdCliente and the resolved key equal to the object's id so no reload follows.
     */
    public void setCliente(Cliente Cliente) {
        synchronized (this) {
            this.Cliente = Cliente;
            IdCliente = Cliente == null ? null : Cliente.getId();
            Cliente__resolvedKey = IdCliente;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Oficina getOficina() {
        // Same resolve-and-cache steps, keyed by IdOficina and loaded through OficinaDao.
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

    /**
     * Updates the Oficina object, IdOficina and the resolved key under the instance lock.
     */
    public void setOficina(Oficina Oficina) {
        synchronized (this) {
            this.Oficina = Oficina;
            IdOficina = Oficina == null ? null : Oficina.getId();
            Oficina__resolvedKey = IdOficina;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TipoServicio getTipoServicio() {
        // Same resolve-and-cache steps, keyed by IdTipoServicio and loaded through
        // TipoServicioDao.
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

    /**
     * Keeps the object, IdTipoServicio and the resolved key in step.
     */
    public void setTipoServicio(TipoServicio TipoServicio) {
        synchronized (this) {
            this.TipoServicio = TipoServicio;
            IdTipoServicio = TipoServicio == null ? null : TipoServicio.getId();
            TipoServicio__resolvedKey = IdTipoServicio;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TipoMercancia getTipoMercancia() {
        // Same resolve-and-cache steps, keyed by IdTipoMercancia and loaded through
        // TipoMercanciaDao.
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

    /**
     * Keeps the object, IdTipoMercancia and the resolved key in step.
     */
    public void setTipoMercancia(TipoMercancia TipoMercancia) {
        synchronized (this) {
            this.TipoMercancia = TipoMercancia;
            IdTipoMercancia = TipoMercancia == null ? null : TipoMercancia.getId();
            TipoMercancia__resolvedKey = IdTipoMercancia;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RecogidaBulto> getBultos() {
        // Unlike the to-one getters there is no key comparison: once a list is loaded it is
        // returned as is, even if Id changes, until resetBultos sets it back to null.
        if (Bultos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecogidaBultoDao targetDao = daoSession.getRecogidaBultoDao();
            // The query runs outside the lock, so concurrent first calls may each run it.
            List<RecogidaBulto> BultosNew = targetDao._queryRecogida_Bultos(Id);
            synchronized (this) {
                // Checked again under the lock so the first list stored wins and a second
                // concurrent load is discarded, so callers share one list.
                if(Bultos == null) {
                    Bultos = BultosNew;
                }
            }
        }
        return Bultos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBultos() {
        // Synchronized on the same instance lock as getBultos, so a reset cannot interleave with
        // storing a freshly loaded list; the next getBultos queries again.
        Bultos = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Delegates to RecogidaDao; related rows such as the Bultos are not deleted here.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current column values, including foreign-key ids changed by the relation
        // setters; cached related objects are not saved themselves.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's columns from the database through RecogidaDao, overwriting unsaved
        // changes to them.
        myDao.refresh(this);
    }

}
