/*
 * Holds one TIPO_ADR row in memory, a key and three text values, read and written by TipoADRDao
 * through the getters and setters. getValueOf gives any of these values as a string, chosen by the
 * name a greenDAO Property carries.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

/**
 * The Entity for Tipo ADRs
 */
public class TipoADR extends SyncDataEntity implements IBaseEntity {

    //region Entity columns.
    /** Internal primary key */
    private Long Id;

    /** "Codigo" : string  */
    private String Codigo;

    /** "Nombre" : string */
    private String Nombre;

    /** "FicheroImagen" : string */
    private String FicheroImagen;

    //endregion

    //region Construction objects.

    public TipoADR() {
    }

    public TipoADR(Long Id) {
        this.Id = Id;
    }

    /**
     * Argument order matches the order TipoADRDao.readEntity reads the columns, Id first and
     * FicheroImagen last.
     */
    public TipoADR(Long Id, String Codigo, String Nombre, String FicheroImagen) {
        this.Id = Id;
        this.Codigo = Codigo;
        this.Nombre = Nombre;
        this.FicheroImagen = FicheroImagen;
    }

    //endregion

    //region BaseClass Methods

    /**
     * Return the value as string of the specified property.
     */
    public String getValueOf(Property property) {

        // Names are matched against property.name, which equals the names in
        // TipoADRDao.Properties, e.g. Properties.Nombre returns Nombre; an unset field gives the
        // text "null" and an unmatched name gives the fallback text.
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
        } else if (property.name.equals("FicheroImagen")) {
            if (getFicheroImagen() != null) return getFicheroImagen().toString();
            else return "null";
        } else {
            return "unknown propery";
        }
    }

    /**
     * Uses the class literal rather than getClass, so the result is "TipoADR" even when called on
     * a subclass.
     */
    public String getSimpleClassName()
    { return TipoADR.class.getSimpleName(); }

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

    public String getFicheroImagen() {
        return FicheroImagen;
    }

    public void setFicheroImagen(String FicheroImagen) {
        this.FicheroImagen = FicheroImagen;
    }
    //endregion


}
