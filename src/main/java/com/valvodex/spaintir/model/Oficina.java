package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

/**
 * The Entity Oficinas
 */
public class Oficina extends SyncDataEntity implements IBaseEntity {

    //region Entity columns.
    /** Internal primary key */
    private Long Id;

    /** "Codigo" : string */
    private String Codigo;

    /** "Nombre" : string */
    private String Nombre;

    //endregion

    //region Construction objects.

    public Oficina() {
    }

    /**
     * Parameter order matches column order, and OficinaDao.readEntity relies on it.
     */
    public Oficina(Long Id, String Codigo, String Nombre) {
        this.Id = Id;
        this.Codigo = Codigo;
        this.Nombre = Nombre;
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
        } else if (property.name.equals("Codigo")) {
            if (getCodigo() != null) return getCodigo().toString();
            else return "null";
        } else if (property.name.equals("Nombre")) {
            if (getNombre() != null) return getNombre().toString();
            else return "null";
        } else {
            return "unknown propery";
        }
    }

    public String getSimpleClassName()
    { return Oficina.class.getSimpleName(); }

    //endregion

    //region Getters and Setters

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String Codigo) {
        this.Codigo = Codigo;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String Nombre) {
        this.Nombre = Nombre;
    }
    //endregion

}
