/*
 * Holds one row of the RECOGIDA_ESTADO table, with lazily resolved links to its TipoEstado,
 * TipoEstadoRazon and Recogida rows. RecogidaEstadoDao fills the scalar fields and calls
 * __setDaoSession when it attaches the entity. That session lets the relation getters load related
 * rows and lets delete, update and refresh reach the DAO. Each relation keeps a cached object plus
 * the foreign key it was loaded for, and its getter reloads only when the current foreign key
 * differs from that cached key. getValueOf gives a text view of any column, looked up by property
 * name.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

/**
 * Entity mapped to table RECOGIDA_ESTADO.
 */
public class RecogidaEstado implements IDocument,IFullSynchronizable,IResultadoServicio {

    /**
     * Local primary key. It is null until the row is inserted, and then the DAO writes the new row
     * id back here.
     */
    private Long Id;
    /**
     * Identifier of the matching remote record; the DAO's merge fills it from the incoming
     * object's Id.
     */
    private Long ServerId;
    private Long IdRecogida;
    private String Comentarios;
    /**
     * Persisted as epoch milliseconds in an INTEGER column.
     */
    private java.util.Date Fecha;
    /**
     * Marked transient, so Java serialization skips it, but the DAO still binds it and reads it
     * back as column ID_TRANSPORTISTA.
     */
    private transient Integer IdTransportista;
    private Long IdTipoEstado;
    private Long IdTipoEstadoRazon;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecogidaEstadoDao myDao;

    /**
     * Cached related object and the IdTipoEstado value it was loaded for; getTipoEstado compares
     * the two to tell whether the cache still fits. The two pairs below work the same way for
     * IdTipoEstadoRazon and IdRecogida.
     */
    private transient TipoEstado TipoEstado;
    private transient Long TipoEstado__resolvedKey;

    private transient TipoEstadoRazon TipoEstadoRazon;
    private transient Long TipoEstadoRazon__resolvedKey;

    private transient Recogida Recogida;
    private transient Long Recogida__resolvedKey;


    public RecogidaEstado() {
    }

    public RecogidaEstado(Long Id) {
        this.Id = Id;
    }

    /**
     * Full constructor the DAO uses when reading a cursor; the argument order follows the table's
     * column order.
     */
    public RecogidaEstado(Long Id, Long ServerId, Long IdRecogida, String Comentarios, java.util.Date Fecha, Integer IdTransportista, Long IdTipoEstado, Long IdTipoEstadoRazon) {
        this.Id = Id;
        this.ServerId = ServerId;
        this.IdRecogida = IdRecogida;
        this.Comentarios = Comentarios;
        this.Fecha = Fecha;
        this.IdTransportista = IdTransportista;
        this.IdTipoEstado = IdTipoEstado;
        this.IdTipoEstadoRazon = IdTipoEstadoRazon;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Override
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Keeping myDao null when the session is null makes delete, update and refresh throw
        // DaoException for a detached entity.
        myDao = daoSession != null ? daoSession.getRecogidaEstadoDao() : null;
    }

    @Override
    public String getSimpleClassName(){
        return RecogidaEstado.class.getSimpleName();
    }

    @Override
    public String getValueOf(Property property){
        // A null property returns a fixed marker string instead of throwing, and a property name
        // matching no field returns another marker.
        if(property==null){
            return "null property";
        }

        // Matching is on Property.name, so any Property with the same name works, not only the
        // DAO's Properties constants. Null field values come back as the text null. Example:
        // ServerId 42 yields "42", and Properties.Fecha yields Fecha.toString().
        if (property.name.equals("Id")){
            return (Id != null) ? Id.toString() : "null";

        } else if (property.name.equals("ServerId")){
            return (ServerId != null) ? ServerId.toString() : "null";

        } else if (property.name.equals("IdRecogida")){
            return (IdRecogida != null) ? IdRecogida.toString() : "null";

        } else if (property.name.equals("Comentarios")){
            return (Comentarios != null) ? Comentarios.toString() : "null";

        } else if (property.name.equals("Fecha")){
            return (Fecha != null) ? Fecha.toString() : "null";

        } else if (property.name.equals("IdTransportista")){
            return (IdTransportista != null) ? IdTransportista.toString() : "null";

        } else if (property.name.equals("IdTipoEstado")){
            return (IdTipoEstado != null) ? IdTipoEstado.toString() : "null";

        } else if (property.name.equals("IdTipoEstadoRazon")){
            return (IdTipoEstadoRazon != null) ? IdTipoEstadoRazon.toString() : "null";

        } else return "unknown propery";
    }


    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public Long getServerId() {
        return ServerId;
    }

    public void setServerId(Long ServerId) {
        this.ServerId = ServerId;
    }

    public Long getIdRecogida() {
        return IdRecogida;
    }

    public void setIdRecogida(Long IdRecogida) {
        this.IdRecogida = IdRecogida;
    }

    public String getComentarios() {
        return Comentarios;
    }

    public void setComentarios(String Comentarios) {
        this.Comentarios = Comentarios;
    }

    public java.util.Date getFecha() {
        return Fecha;
    }

    public void setFecha(java.util.Date Fecha) {
        this.Fecha = Fecha;
    }

    public Integer getIdTransportista() {
        return IdTransportista;
    }

    public void setIdTransportista(Integer IdTransportista) {
        this.IdTransportista = IdTransportista;
    }

    public Long getIdTipoEstado() {
        return IdTipoEstado;
    }

    public void setIdTipoEstado(Long IdTipoEstado) {
        this.IdTipoEstado = IdTipoEstado;
    }

    public Long getIdTipoEstadoRazon() {
        return IdTipoEstadoRazon;
    }

    public void setIdTipoEstadoRazon(Long IdTipoEstadoRazon) {
        this.IdTipoEstadoRazon = IdTipoEstadoRazon;
    }

    /** To-one relationship, resolved on first access. */
    public TipoEstado getTipoEstado() {
        // The key is read once so the check and the load use the same value. Example: with
        // IdTipoEstado 5 and resolved key 5 no query runs; after setIdTipoEstado(7) the keys
        // differ and row 7 is loaded. A null key never counts as resolved, so every call then goes
        // to the DAO and needs an attached session.
        Long __key = this.IdTipoEstado;
        if (TipoEstado__resolvedKey == null || !TipoEstado__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoEstadoDao targetDao = daoSession.getTipoEstadoDao();
            TipoEstado TipoEstadoNew = targetDao.load(__key);
            synchronized (this) {
                TipoEstado = TipoEstadoNew;
            	TipoEstado__resolvedKey = __key;
            }
        }
        return TipoEstado;
    }

    public void setTipoEstado(TipoEstado TipoEstado) {
        synchronized (this) {
            this.TipoEstado = TipoEstado;
            // The foreign key and resolved key are set together, so the next getTipoEstado returns
            // this object without a query; passing null clears the key.
            IdTipoEstado = TipoEstado == null ? null : TipoEstado.getId();
            TipoEstado__resolvedKey = IdTipoEstado;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TipoEstadoRazon getTipoEstadoRazon() {
        Long __key = this.IdTipoEstadoRazon;
        if (TipoEstadoRazon__resolvedKey == null || !TipoEstadoRazon__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoEstadoRazonDao targetDao = daoSession.getTipoEstadoRazonDao();
            TipoEstadoRazon TipoEstadoRazonNew = targetDao.load(__key);
            synchronized (this) {
                TipoEstadoRazon = TipoEstadoRazonNew;
            	TipoEstadoRazon__resolvedKey = __key;
            }
        }
        return TipoEstadoRazon;
    }

    public void setTipoEstadoRazon(TipoEstadoRazon TipoEstadoRazon) {
        synchronized (this) {
            this.TipoEstadoRazon = TipoEstadoRazon;
            IdTipoEstadoRazon = TipoEstadoRazon == null ? null : TipoEstadoRazon.getId();
            TipoEstadoRazon__resolvedKey = IdTipoEstadoRazon;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Recogida getRecogida() {
        // Uses the same key-compare caching as getTipoEstado, driven by IdRecogida.
        Long __key = this.IdRecogida;
        if (Recogida__resolvedKey == null || !Recogida__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecogidaDao targetDao = daoSession.getRecogidaDao();
            Recogida RecogidaNew = targetDao.load(__key);
            synchronized (this) {
                Recogida = RecogidaNew;
            	Recogida__resolvedKey = __key;
            }
        }
        return Recogida;
    }

    public void setRecogida(Recogida Recogida) {
        synchronized (this) {
            this.Recogida = Recogida;
            IdRecogida = Recogida == null ? null : Recogida.getId();
            Recogida__resolvedKey = IdRecogida;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity created with new and never
        // attached throws here; update and refresh below have the same requirement.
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
        myDao.refresh(this);
    }

}
