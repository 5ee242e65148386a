/*
 * Child entity of TipoEstado, linked by the primitive IdTipoEstado key, which defaults to 0 when
 * unset. getTipoEstado loads the parent through the session's TipoEstadoDao and caches it together
 * with the key it was loaded for. It reloads whenever IdTipoEstado has changed since then.
 * setTipoEstado sets the object, the key and the resolved key together. Session attachment and the
 * active operations follow the same rules as TipoEstado, and each throws DaoException while
 * detached.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

public class TipoEstadoRazon extends SyncDataEntity implements IDocument, IBaseEntity {

    private Long Id;

    private long IdTipoEstado;

    private String Codigo;

    private String Nombre;

    private String Descripcion;

    /**
     * Transient cache of the parent, valid only while TipoEstado__resolvedKey equals IdTipoEstado.
     */
    private transient TipoEstado TipoEstado;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient TipoEstadoRazonDao myDao;

    /**
     * The key the cached parent was loaded for. Null means it has never been resolved.
     */
    private transient Long TipoEstado__resolvedKey;

    public TipoEstadoRazon() {
    }

    public TipoEstadoRazon(Long Id) {
        this.Id = Id;
    }

    public TipoEstadoRazon(Long Id, long IdTipoEstado, String Codigo, String Nombre,
            String Descripcion) {
        this.Id = Id;
        this.IdTipoEstado = IdTipoEstado;
        this.Codigo = Codigo;
        this.Nombre = Nombre;
        this.Descripcion = Descripcion;
    }

    /** Attaches the entity to a session so relations and active operations work. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTipoEstadoRazonDao() : null;
    }

    @Override
    public String toString() {
        // Returns Nombre, which can be null.
        return Nombre;
    }

    @Override
    public String getSimpleClassName() {
        return TipoEstadoRazon.class.getSimpleName();
    }

    @Override
    public String getValueOf(Property property){

        if (property==null)
            return "null property";

        if (property.name.equals("Id")){
            return this.Id!=null ? this.Id.toString() : "null";
        }

        if (property.name.equals("IdTipoEstado")){
            return String.valueOf(this.IdTipoEstado);
        }

        if (property.name.equals("Codigo")){
            return this.Codigo!=null ? this.Codigo.toString() : "null";
        }

        if (property.name.equals("Nombre")){
            return this.Nombre!=null ? this.Nombre.toString() : "null";
        }

        if (property.name.equals("Descripcion")){
            return this.Descripcion!=null ? this.Descripcion.toString() : "null";
        }

        return "unknown propery";
    }

    @Override
    public Long getId() {
        return this.Id;
    }

    @Override
    public void setId(Long Id) {
        this.Id = Id;
    }

    public long getIdTipoEstado() {
        return this.IdTipoEstado;
    }

    public void setIdTipoEstado(long IdTipoEstado) {
        this.IdTipoEstado = IdTipoEstado;
    }

    public String getCodigo() {
        return this.Codigo;
    }

    public void setCodigo(String Codigo) {
        this.Codigo = Codigo;
    }

    public String getNombre() {
        return this.Nombre;
    }

    public void setNombre(String Nombre) {
        this.Nombre = Nombre;
    }

    public String getDescripcion() {
        return this.Descripcion;
    }

    public void setDescripcion(String Descripcion) {
        this.Descripcion = Descripcion;
    }

    /** To-one relationship, resolved on first access. */
    public TipoEstado getTipoEstado() {
        long __key = this.IdTipoEstado;
        // For example, if the parent was resolved for key 5 and setIdTipoEstado(7) is called, the
        // keys no longer match and the next call loads row 7.
        if (TipoEstado__resolvedKey == null || !TipoEstado__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoEstadoDao targetDao = daoSession.getTipoEstadoDao();
            // greenDAO's load returns null when no row has the key. That null is cached with the
            // key, so it is not looked up again until IdTipoEstado changes.
            TipoEstado TipoEstadoNew = targetDao.load(__key);
            synchronized (this) {
                TipoEstado = TipoEstadoNew;
            	TipoEstado__resolvedKey = __key;
            }
        }
        return TipoEstado;
    }

    public void setTipoEstado(TipoEstado TipoEstado) {
        // A null parent is rejected because IdTipoEstado is a primitive key with a not-null
        // constraint.
        if (TipoEstado == null) {
            throw new DaoException(
                    "To-one property 'IdTipoEstado' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.TipoEstado = TipoEstado;
            // getId returns a Long that is unboxed here, so a parent with a null Id throws
            // NullPointerException. The parent must have been inserted or given an id first.
            IdTipoEstado = TipoEstado.getId();
            TipoEstado__resolvedKey = IdTipoEstado;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
