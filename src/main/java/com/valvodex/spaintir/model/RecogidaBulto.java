/*
 * Holds one row of the RECOGIDA_BULTO table as plain fields, along with two links to a TipoBulto
 * and a Recogida that are looked up by the two foreign-key fields. The DAO calls __setDaoSession
 * when it attaches the entity, and that call has to come before the link getters or
 * delete/update/refresh will work. Each link getter caches the object it loaded together with the
 * key it used, and reloads only when that key changes. getValueOf turns any mapped property into
 * text by its Java field name.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

public class RecogidaBulto implements com.valvodex.spaintir.model.IDocument {

    /**
     * Primary key; it stays null until an insert, after which the DAO's updateKeyAfterInsert
     * writes the SQLite row id back here.
     */
    private Long Id;
    /**
     * Not-null value.
     */
    private long IdTipoBulto;
    private String Identificador;
    /**
     * The nullable Integer fields are bound only when they are non-null, so a null value is stored
     * as SQL NULL and read back as null.
     */
    private Integer Peso;
    private Integer Alto;
    private Integer Ancho;
    private Integer Volumetrico;
    
    /**
     * Being primitive, this foreign key can never be null and defaults to 0; it is written to a
     * NOT NULL column.
     */
    private long IdRecogida;
    
    /** Used for active entity operations. */
    transient private com.valvodex.spaintir.model.RecogidaBultoDao myDao;

    
    
    /**
     * The DAO's getNewItem uses this empty constructor, and the empty entity can then be filled
     * column by column through readEntity(cursor, entity, offset).
     */
    public RecogidaBulto() {
    }

    public RecogidaBulto(Long Id) {
        this.Id = Id;
    }

    /**
     * The argument order matches cursor columns 0 to 7 as readEntity reads them.
     */
    public RecogidaBulto(Long Id, long IdTipoBulto, String Identificador, Integer Peso, Integer Alto, Integer Ancho, Integer Volumetrico, long IdRecogida) {
        this.Id = Id;
        this.IdTipoBulto = IdTipoBulto;
        this.Identificador = Identificador;
        this.Peso = Peso;
        this.Alto = Alto;
        this.Ancho = Ancho;
        this.Volumetrico = Volumetrico;
        this.IdRecogida = IdRecogida;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves the entity detached: the link getters and delete/update/refresh
        // then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecogidaBultoDao() : null;
    }
    
    @Override
    public String getSimpleClassName() {
    	return RecogidaBulto.class.getSimpleName();
    }
    
    @Override
    public String getValueOf(Property property) {
    	// Returns marker text instead of throwing, so callers always get a String back.
    	if(property == null) 
    		return "null property";
    	
    	// Matching uses Property.name, the Java field name, not the column name; for example,
    	// Properties.Peso with Peso = 7 gives "7", and with Peso null it gives the text "null".
    	if(property.name.equals("Id"))
    		return Id != null? Id.toString() : "null";
    	// Primitive fields go through String.valueOf, so an unset IdTipoBulto gives "0".
    	if(property.name.equals("IdTipoBulto"))
    		return String.valueOf(IdTipoBulto);
    	if(property.name.equals("Identificador"))
    		return Identificador != null? Identificador.toString() : "null";
    	if(property.name.equals("Peso"))
    		return Peso != null? Peso.toString() : "null";
    	if(property.name.equals("Alto"))
    		return Alto != null? Alto.toString() : "null";
    	if(property.name.equals("Ancho"))
    		return Ancho != null? Ancho.toString() : "null";
    	if(property.name.equals("Volumetrico"))
    		return Volumetrico != null? Volumetrico.toString() : "null";
    	if(property.name.equals("IdRecogida"))
    		return String.valueOf(IdRecogida);
    		
    	// Reached by any Property whose name matches none of the eight fields above.
    	return "unknown propery";
    }

    @Override
    public Long getId() {
    	return Id;
    }

	@Override
    public void setId(Long Id) {
        this.Id = Id;
    }

    /** Not-null value. */
    public long getIdTipoBulto() {
        return IdTipoBulto;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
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

    /** Not-null value. */
    public long getIdRecogida() {
        return IdRecogida;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setIdRecogida(long IdRecogida) {
        this.IdRecogida = IdRecogida;
    }

    /** To-one relationship, resolved on first access. */
    public TipoBulto getTipoBulto() {
        // The object is reloaded when nothing has been resolved yet or when the key has changed
        // since the last load; for example, after setIdTipoBulto(5) with a cached key of 3, the
        // next call loads row 5.
        long __key = this.IdTipoBulto;
        if (TipoBulto__resolvedKey == null || !TipoBulto__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoBultoDao targetDao = daoSession.getTipoBultoDao();
            // If no row exists, null is cached under this key, and later calls return null without
            // querying again until IdTipoBulto changes.
            TipoBulto TipoBultoNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired update of the object and its key is
            // synchronized, so the two always stay consistent with each other.
            synchronized (this) {
                TipoBulto = TipoBultoNew;
            	TipoBulto__resolvedKey = __key;
            }
        }
        return TipoBulto;
    }

    public void setTipoBulto(TipoBulto TipoBulto) {
        if (TipoBulto == null) {
            throw new DaoException("To-one property 'IdTipoBulto' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.TipoBulto = TipoBulto;
            // Copying the key and marking it resolved makes the next getTipoBulto return this very
            // object without a database load.
            IdTipoBulto = TipoBulto.getId();
            TipoBulto__resolvedKey = IdTipoBulto;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Recogida getRecogida() {
        // Uses the same lazy caching as getTipoBulto, keyed on IdRecogida.
        long __key = this.IdRecogida;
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
        if (Recogida == null) {
            throw new DaoException("To-one property 'IdRecogida' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.Recogida = Recogida;
            // This keeps IdRecogida in step with the linked object, so a later update() stores the
            // new foreign key.
            IdRecogida = Recogida.getId();
            Recogida__resolvedKey = IdRecogida;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so this method needs an entity that has been
        // loaded or attached by the DAO.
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

    /**
     * A null value means the link has never been resolved, which forces the first get to load it.
     */
    private transient Long TipoBulto__resolvedKey;

    private transient Long Recogida__resolvedKey;

    private transient Recogida Recogida;

    private transient TipoBulto TipoBulto;
    
    /**
     * This field is transient, as are the other cache fields, so Java serialization and Gson's
     * default settings skip it.
     */
    private transient DaoSession daoSession;
}
