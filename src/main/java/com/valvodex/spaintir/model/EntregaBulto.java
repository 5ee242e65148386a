/*
 * Holds one package row belonging to a delivery: its own columns plus two foreign keys,
 * IdTipoBulto and IdEntrega, stored as primitive longs. As in Entrega, the session set by
 * __setDaoSession lets getTipoBulto and getEntrega load the related rows lazily and lets delete,
 * update and refresh reach the DAO; without it they throw DaoException. getEntrega loads the
 * parent delivery by IdEntrega, and getValueOf gives a text view of each column by name.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class EntregaBulto implements IDocument {

    private Long Id;
    /**
     * Primitive, so an unset value is 0 rather than null, and getTipoBulto then loads key 0.
     */
    private long IdTipoBulto;
    private String Identificador;
    private Integer Peso;
    private Integer Alto;
    private Integer Ancho;
    private Integer Volumetrico;
    /**
     * Also primitive and 0 until set; getEntrega loads the parent delivery by this value.
     */
    private long IdEntrega;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EntregaBultoDao myDao;

    private transient TipoBulto TipoBulto;
    /**
     * The resolved keys are Long so that null can mark a relation as not yet loaded, even though
     * the ids themselves can never be null.
     */
    private transient Long TipoBulto__resolvedKey;

    private transient Entrega Entrega;
    private transient Long Entrega__resolvedKey;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public EntregaBulto() {
    }

    public EntregaBulto(Long Id) {
        this.Id = Id;
    }

    public EntregaBulto(Long Id, long IdTipoBulto, String Identificador, Integer Peso, Integer Alto, Integer Ancho, Integer Volumetrico, long IdEntrega) {
        this.Id = Id;
        this.IdTipoBulto = IdTipoBulto;
        this.Identificador = Identificador;
        this.Peso = Peso;
        this.Alto = Alto;
        this.Ancho = Ancho;
        this.Volumetrico = Volumetrico;
        this.IdEntrega = IdEntrega;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEntregaBultoDao() : null;
    }
    // KEEP METHODS - put your custom methods here

    @Override
    public String getSimpleClassName(){
		// Names the class literal, so the result is "EntregaBulto" regardless of the runtime
		// class.
		return EntregaBulto.class.getSimpleName();
	}

    /**
     * Same name-by-name lookup as in Entrega; IdTipoBulto and IdEntrega are primitives and print
     * their number, e.g. "0" when never set, never "null".
     */
    @Override
    public String getValueOf(Property property) {

        if (property == null) return "null property";

        if (property.name.equals("Id"))             return (Id           == null) ? "null" : Id.toString();
        if (property.name.equals("IdTipoBulto"))    return String.valueOf(IdTipoBulto);
        if (property.name.equals("Identificador"))  return (Identificador== null) ? "null" : Identificador.toString();
        if (property.name.equals("Peso"))           return (Peso         == null) ? "null" : Peso.toString();
        if (property.name.equals("Alto"))           return (Alto         == null) ? "null" : Alto.toString();
        if (property.name.equals("Ancho"))          return (Ancho        == null) ? "null" : Ancho.toString();
        if (property.name.equals("Volumetrico"))    return (Volumetrico  == null) ? "null" : Volumetrico.toString();
        if (property.name.equals("IdEntrega"))      return String.valueOf(IdEntrega);

        return "unknown propery";
    }
    // KEEP METHODS END

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public long getIdTipoBulto() {
        return IdTipoBulto;
    }

    public void setIdTipoBulto(long IdTipoBulto) {
        this.IdTipoBulto = IdTipoBulto;
    }

    public String getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(String Identificador) {
        this.Identificador = Identificador;
    }

    public Integer getPeso() {
        return Peso;
    }

    public void setPeso(Integer Peso) {
        this.Peso = Peso;
    }

    public Integer getAlto() {
        return Alto;
    }

    public void setAlto(Integer Alto) {
        this.Alto = Alto;
    }

    public Integer getAncho() {
        return Ancho;
    }

    public void setAncho(Integer Ancho) {
        this.Ancho = Ancho;
    }

    public Integer getVolumetrico() {
        return Volumetrico;
    }

    public void setVolumetrico(Integer Volumetrico) {
        this.Volumetrico = Volumetrico;
    }

    public long getIdEntrega() {
        return IdEntrega;
    }

    public void setIdEntrega(long IdEntrega) {
        this.IdEntrega = IdEntrega;
    }

    /** To-one relationship, resolved on first access. */
    public TipoBulto getTipoBulto() {
        // The primitive key is boxed for the equals call; after the first load the cache is reused
        // until IdTipoBulto changes, and even a key with no matching row is remembered, so the
        // cached null comes back without a new query.
        long __key = this.IdTipoBulto;
        if (TipoBulto__resolvedKey == null || !TipoBulto__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoBultoDao targetDao = daoSession.getTipoBultoDao();
            TipoBulto TipoBultoNew = targetDao.load(__key);
            synchronized (this) {
                TipoBulto = TipoBultoNew;
            	TipoBulto__resolvedKey = __key;
            }
        }
        return TipoBulto;
    }

    /**
     * Rejects null because the id column is a primitive; the DaoException is thrown before any
     * field changes.
     */
    public void setTipoBulto(TipoBulto TipoBulto) {
        if (TipoBulto == null) {
            throw new DaoException("To-one property 'IdTipoBulto' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.TipoBulto = TipoBulto;
            IdTipoBulto = TipoBulto.getId();
            TipoBulto__resolvedKey = IdTipoBulto;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Entrega getEntrega() {
        // Same caching as getTipoBulto, keyed by IdEntrega.
        long __key = this.IdEntrega;
        if (Entrega__resolvedKey == null || !Entrega__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EntregaDao targetDao = daoSession.getEntregaDao();
            Entrega EntregaNew = targetDao.load(__key);
            synchronized (this) {
                Entrega = EntregaNew;
            	Entrega__resolvedKey = __key;
            }
        }
        return Entrega;
    }

    public void setEntrega(Entrega Entrega) {
        if (Entrega == null) {
            throw new DaoException("To-one property 'IdEntrega' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.Entrega = Entrega;
            // The given Entrega must already have an Id: getId() returns a Long that is unboxed
            // here, and a null Id throws NullPointerException.
            IdEntrega = Entrega.getId();
            Entrega__resolvedKey = IdEntrega;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession; delete, update and refresh each throw while it is
        // null.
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
