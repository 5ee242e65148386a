package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

/**
 * The Entity Provincias. Direccion.getProvincia resolves it by IdProvincia.
 */
public class Provincia extends SyncDataEntity implements IBaseEntity {

    //region Entity columns.
    /** Internal primary key */
    private Long Id;

    //endregion

    //region Construction objects.

    public Provincia() {
    }

    /**
     * Parameter order matches column order, and ProvinciaDao.readEntity relies on it.
     */
    public Provincia(Long Id) {
        this.Id = Id;
    }

    //endregion

    //region BaseClass Methods

    /**
     * Return the value as string of the specified property.
     */
    public String getValueOf(Property property) {

        if (property == null) { return "null property";}

        if (property.name.equals("Id")) {
            if (getId() != null) return getId().toString();
            else return "null";
        } else {
            return "unknown propery";
        }
    }

    public String getSimpleClassName()
    { return Provincia.class.getSimpleName(); }

    //endregion

    //region Getters and Setters

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }
    //endregion

}
