/*
 * Represents one address row with ids for its province and country, text fields, phone and
 * coordinates, and ties it to a DAO session. Once __setDaoSession has run, getProvincia and
 * getPais load the related objects through the session on first access and cache them with the key
 * they were loaded for, reloading only when that id changes. setProvincia and setPais keep the id
 * and the cached object in step. delete, update and refresh forward to the address DAO, and
 * getValueOf renders one property as text by matching its name.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

/**
 * Fulfils IDocument through getSimpleClassName, getValueOf, getId and setId.
 */
public class Direccion implements IDocument{

    /**
     * Keys are boxed, so an unset key stays null and can be told apart from zero.
     */
    private Long Id;
    private Long IdProvincia;
    private Long IdPais;
    private String DireccionCompleta;
    private String Nombre;
    private String CodigoPostal;
    private String Localidad;
    private String Telefono;
    /**
     * Coordinates are boxed too, so a missing position stays null rather than 0.0.
     */
    private Double Lat;
    private Double Lng;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DireccionDao myDao;

    /**
     * Cached province and the IdProvincia value it was loaded for; transient, like the session
     * fields, so Java serialization leaves them out.
     */
    private transient Provincia Provincia;
    private transient Long Provincia__resolvedKey;

    private transient Pais Pais;
    private transient Long Pais__resolvedKey;

    public Direccion() {
    }

    public Direccion(Long Id) {
        this.Id = Id;
    }

    public Direccion(Long Id, Long IdProvincia, Long IdPais, String DireccionCompleta, String Nombre, String CodigoPostal, String Localidad, String Telefono, Double Lat, Double Lng) {
        this.Id = Id;
        this.IdProvincia = IdProvincia;
        this.IdPais = IdPais;
        this.DireccionCompleta = DireccionCompleta;
        this.Nombre = Nombre;
        this.CodigoPostal = CodigoPostal;
        this.Localidad = Localidad;
        this.Telefono = Telefono;
        this.Lat = Lat;
        this.Lng = Lng;
    }

    /**
     * A non-null session also fixes myDao to the session's address DAO; null clears both, so
     * delete, update, refresh and any relation getter that needs a load then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDireccionDao() : null;
    }

    @Override
    public String getSimpleClassName()
    {
        // Returns "Direccion", the simple name of this class.
        return Direccion.class.getSimpleName();
    }

    @Override
    public String getValueOf(Property property)
    {
        // A null property yields a marker string rather than an exception.
        if (property == null)
        {
            return "null property";
        }

        // Each branch compares property.name with a field name, case-sensitively, and returns the
        // value's toString or "null"; for example a Lat of 40.4 gives "40.4".
        if (property.name.equals("Id"))
        {
            Long value = getId();
            return (value != null) ? value.toString() : "null";
        }
        if (property.name.equals("IdProvincia"))
        {
            Long value = getIdProvincia();
            return (value != null) ? value.toString() : "null";
        }
        if (property.name.equals("IdPais"))
        {
            Long value = getIdPais();
            return (value != null) ? value.toString() : "null";
        }
        if (property.name.equals("DireccionCompleta"))
        {
            String value = getDireccionCompleta();
            return (value != null) ? value.toString() : "null";
        }
        if (property.name.equals("Nombre"))
        {
            String value = getNombre();
            return (value != null) ? value.toString() : "null";
        }
        if (property.name.equals("CodigoPostal"))
        {
            String value = getCodigoPostal();
            return (value != null) ? value.toString() : "null";
        }
        if (property.name.equals("Localidad"))
        {
            String value = getLocalidad();
            return (value != null) ? value.toString() : "null";
        }
        if (property.name.equals("Telefono"))
        {
            String value = getTelefono();
            return (value != null) ? value.toString() : "null";
        }

        if (property.name.equals("Lat"))
        {
            Double value = getLat();
            return (value != null) ? value.toString() : "null";
        }

        if (property.name.equals("Lng"))
        {
            Double value = getLng();
            return (value != null) ? value.toString() : "null";
        }

        // Names that match no field fall through to this marker string instead of failing.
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

    public Long getIdProvincia() {
        return IdProvincia;
    }

    public void setIdProvincia(Long IdProvincia) {
        this.IdProvincia = IdProvincia;
    }

    public Long getIdPais() {
        return IdPais;
    }

    public void setIdPais(Long IdPais) {
        this.IdPais = IdPais;
    }

    public String getDireccionCompleta() {
        return DireccionCompleta;
    }

    public void setDireccionCompleta(String DireccionCompleta) {
        this.DireccionCompleta = DireccionCompleta;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String Nombre) {
        this.Nombre = Nombre;
    }

    public String getCodigoPostal() {
        return CodigoPostal;
    }

    public void setCodigoPostal(String CodigoPostal) {
        this.CodigoPostal = CodigoPostal;
    }

    public String getLocalidad() {
        return Localidad;
    }

    public void setLocalidad(String Localidad) {
        this.Localidad = Localidad;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String Telefono) {
        this.Telefono = Telefono;
    }

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double Lat) {
        this.Lat = Lat;
    }

    public Double getLng() {
        return Lng;
    }

    public void setLng(Double Lng) {
        this.Lng = Lng;
    }

    /** To-one relationship, resolved on first access. */
    public Provincia getProvincia() {
        // Reloads only when nothing is resolved or IdProvincia changed since the last load: after
        // setIdProvincia(3) on an entity whose resolved key is 2, the next call loads id 3. While
        // IdProvincia is null the resolved key stays null, so each call goes to load again.
        Long __key = this.IdProvincia;
        if (Provincia__resolvedKey == null || !Provincia__resolvedKey.equals(__key)) {
            // Checked only on a cache miss, so a detached entity can still return an already
            // resolved province.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProvinciaDao targetDao = daoSession.getProvinciaDao();
            Provincia ProvinciaNew = targetDao.load(__key);
            // The load runs outside the lock and only the object and key are swapped together
            // inside it, keeping the pair consistent with setProvincia, which takes the same lock.
            synchronized (this) {
                Provincia = ProvinciaNew;
            	Provincia__resolvedKey = __key;
            }
        }
        return Provincia;
    }

    public void setProvincia(Provincia Provincia) {
        synchronized (this) {
            this.Provincia = Provincia;
            // For a non-null province the resolved key matches the new id, so the next
            // getProvincia returns it without a load; for null both become null and the next call
            // loads again.
            IdProvincia = Provincia == null ? null : Provincia.getId();
            Provincia__resolvedKey = IdProvincia;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Pais getPais() {
        // Same caching rule as getProvincia, keyed on IdPais and resolved through the session's
        // country DAO.
        Long __key = this.IdPais;
        if (Pais__resolvedKey == null || !Pais__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PaisDao targetDao = daoSession.getPaisDao();
            Pais PaisNew = targetDao.load(__key);
            synchronized (this) {
                Pais = PaisNew;
            	Pais__resolvedKey = __key;
            }
        }
        return Pais;
    }

    public void setPais(Pais Pais) {
        synchronized (this) {
            this.Pais = Pais;
            // As in setProvincia, the id follows the object, and a null country leaves the
            // resolved key null.
            IdPais = Pais == null ? null : Pais.getId();
            Pais__resolvedKey = IdPais;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // All three active operations need myDao, which only __setDaoSession with a non-null
        // session sets.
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
        // Rereads this entity's row through the DAO, keyed by its Id.
        myDao.refresh(this);
    }

}
