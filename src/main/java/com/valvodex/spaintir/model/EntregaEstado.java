/*
 * Holds one ENTREGA_ESTADO row: a local key, a server key, a comment, a date, a transportista id,
 * and the ids of three related rows (Entrega, TipoEstado and TipoEstadoRazon). Its DAO attaches it
 * by calling __setDaoSession. After that, the relation getters load the related rows lazily
 * through the session and cache each against the id it was loaded for, while delete, update and
 * refresh forward to the entity's own DAO. Without a session, any relation lookup that needs a
 * load, and every active operation, throws DaoException. getValueOf turns any of the eight
 * persisted properties into a string by property name.
 */
package com.valvodex.spaintir.model;

/**
 * Entity mapped to table "ENTREGA_ESTADO".
 */
public class EntregaEstado implements IDocument, IFullSynchronizable, IResultadoServicio {

    private Long Id;
    private Long ServerId;
    private Long IdEntrega;
    private String Comentarios;
    private java.util.Date Fecha;
    /**
     * Because it is transient, Java serialization and Gson's default rules skip it, yet the DAO
     * still binds and reads it as column ID_TRANSPORTISTA.
     */
    private transient Integer IdTransportista;
    private Long IdTipoEstado;
    private Long IdTipoEstadoRazon;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntregaEstadoDao myDao;

    /**
     * Holds the IdEntrega value for which Entrega was last loaded or set; null means nothing is
     * cached yet, so the next getEntrega goes to the DAO.
     */
    private transient Long Entrega__resolvedKey;

    private transient Long TipoEstado__resolvedKey;

    private transient Long TipoEstadoRazon__resolvedKey;

    /**
     * These cached related objects are valid only while their resolved key equals the current
     * foreign id field.
     */
    private transient TipoEstado TipoEstado;
    private transient TipoEstadoRazon TipoEstadoRazon;
    private transient com.valvodex.spaintir.model.Entrega Entrega;

    public EntregaEstado() {
    }

    public EntregaEstado(Long Id) {
        this.Id = Id;
    }

    /**
     * Parameter order follows the column order that EntregaEstadoDao.readEntity reads, offsets 0
     * to 7.
     */
    public EntregaEstado(Long Id, Long ServerId, Long IdEntrega, String Comentarios, java.util.Date Fecha, Integer IdTransportista, Long IdTipoEstado, Long IdTipoEstadoRazon) {
        this.Id = Id;
        this.ServerId = ServerId;
        this.IdEntrega = IdEntrega;
        this.Comentarios = Comentarios;
        this.Fecha = Fecha;
        this.IdTransportista = IdTransportista;
        this.IdTipoEstado = IdTipoEstado;
        this.IdTipoEstadoRazon = IdTipoEstadoRazon;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is cleared too, so delete, update and refresh throw until a
        // session is set again.
        myDao = daoSession != null ? daoSession.getEntregaEstadoDao() : null;
    }

    @Override
    public String getSimpleClassName() {
        return EntregaEstado.class.getSimpleName();
    }

    @Override
    public String getValueOf(de.greenrobot.dao.Property property) {
        // Each branch compares Property.name with a field name and renders the getter's value with
        // toString. A null value gives the string "null", so an unset Fecha asked for by the Fecha
        // property yields "null", while an unmatched name or a null property returns its own fixed
        // message.
        if (property != null) {
            if (property.name.equals("Id")) {
                return getId() == null ? "null" : getId().toString();
            } else if (property.name.equals("ServerId")) {
                return getServerId() == null ? "null" : getServerId().toString();
            } else if (property.name.equals("IdEntrega")) {
                return getIdEntrega() == null ? "null" : getIdEntrega().toString();
            } else if (property.name.equals("Comentarios")) {
                return getComentarios() == null ? "null" : getComentarios().toString();
            } else if (property.name.equals("Fecha")) {
                return getFecha() == null ? "null" : getFecha().toString();
            } else if (property.name.equals("IdTransportista")) {
                return getIdTransportista() == null ? "null" : getIdTransportista().toString();
            } else if (property.name.equals("IdTipoEstado")) {
                return getIdTipoEstado() == null ? "null" : getIdTipoEstado().toString();
            } else if (property.name.equals("IdTipoEstadoRazon")) {
                return getIdTipoEstadoRazon() == null ? "null" : getIdTipoEstadoRazon().toString();
            } else {
                return "unknown propery";
            }
        }
        return "null property";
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

    public Long getIdEntrega() {
        return IdEntrega;
    }

    public void setIdEntrega(Long IdEntrega) {
        this.IdEntrega = IdEntrega;
    }

    /** Not-null value. */
    public String getComentarios() {
        return Comentarios;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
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
    public com.valvodex.spaintir.model.TipoEstado getTipoEstado() {
        Long __key = this.IdTipoEstado;
        // Reloads whenever no key is cached or the cached key differs from IdTipoEstado. Example:
        // with IdTipoEstado 5 and nothing cached, row 5 is loaded; a second call sees key 5 and
        // returns the cached object; setting IdTipoEstado to 7 forces a new load. A null
        // IdTipoEstado is never cached, so each such call goes back to the DAO.
        if (TipoEstado__resolvedKey == null || !TipoEstado__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // This is only reached when a load is needed; a cached, still matching object is
                // returned even when the entity is detached.
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            TipoEstadoDao targetDao = daoSession.getTipoEstadoDao();
            com.valvodex.spaintir.model.TipoEstado TipoEstadoNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only keeps the cached object and its key
            // written together.
            synchronized (this) {
                TipoEstado = TipoEstadoNew;
            	TipoEstado__resolvedKey = __key;
            }
        }
        return TipoEstado;
    }

    public void setTipoEstado(com.valvodex.spaintir.model.TipoEstado TipoEstado) {
        // Sets the object, its foreign id and the resolved key together, so the next getTipoEstado
        // returns this object without a load; passing null clears IdTipoEstado.
        synchronized (this) {
            this.TipoEstado = TipoEstado;
            IdTipoEstado = TipoEstado == null ? null : TipoEstado.getId();
            TipoEstado__resolvedKey = IdTipoEstado;
        }
    }

    /** To-one relationship, resolved on first access. */
    public com.valvodex.spaintir.model.TipoEstadoRazon getTipoEstadoRazon() {
        Long __key = this.IdTipoEstadoRazon;
        // Same caching rule as getTipoEstado, keyed on IdTipoEstadoRazon.
        if (TipoEstadoRazon__resolvedKey == null || !TipoEstadoRazon__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            TipoEstadoRazonDao targetDao = daoSession.getTipoEstadoRazonDao();
            com.valvodex.spaintir.model.TipoEstadoRazon TipoEstadoRazonNew = targetDao.load(__key);
            synchronized (this) {
                TipoEstadoRazon = TipoEstadoRazonNew;
            	TipoEstadoRazon__resolvedKey = __key;
            }
        }
        return TipoEstadoRazon;
    }

    public void setTipoEstadoRazon(com.valvodex.spaintir.model.TipoEstadoRazon TipoEstadoRazon) {
        synchronized (this) {
            this.TipoEstadoRazon = TipoEstadoRazon;
            IdTipoEstadoRazon = TipoEstadoRazon == null ? null : TipoEstadoRazon.getId();
            TipoEstadoRazon__resolvedKey = IdTipoEstadoRazon;
        }
    }

    /** To-one relationship, resolved on first access. */
    public com.valvodex.spaintir.model.Entrega getEntrega() {
        Long __key = this.IdEntrega;
        // Same caching rule, keyed on IdEntrega; the object is loaded through the session's
        // EntregaDao.
        if (Entrega__resolvedKey == null || !Entrega__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            EntregaDao targetDao = daoSession.getEntregaDao();
            com.valvodex.spaintir.model.Entrega EntregaNew = targetDao.load(__key);
            synchronized (this) {
                Entrega = EntregaNew;
            	Entrega__resolvedKey = __key;
            }
        }
        return Entrega;
    }

    public void setEntrega(com.valvodex.spaintir.model.Entrega Entrega) {
        synchronized (this) {
            this.Entrega = Entrega;
            // Rewrites IdEntrega from the given object's id and marks it resolved, so later
            // getEntrega calls do not reload.
            IdEntrega = Entrega == null ? null : Entrega.getId();
            Entrega__resolvedKey = IdEntrega;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity created with a constructor and
        // not yet attached by its DAO fails here.
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
