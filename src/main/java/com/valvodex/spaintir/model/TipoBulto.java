/*
 * Holds one TIPO_BULTO row in memory, a key, two text values and three flags, read and written by
 * TipoBultoDao through the getters and setters. getValueOf turns any of these values into a
 * string, chosen by the name a greenDAO Property carries.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

/**
 * The Entity Tipos de Bultos
 */
public class TipoBulto extends SyncDataEntity implements IBaseEntity {

    //region Entity columns.
    /** Internal primary key */
    private Long Id;

    /** "Codigo" : string  */
    private String Codigo;

    /** "Nombre" : string */
    private String Nombre;

    /** "RequierePlataforma" : boolean */
    private boolean RequierePlataforma;

    /** "RequiereGrua" : boolean */
    private boolean RequiereGrua;

    /** "RequiereToro" : boolean */
    private boolean RequiereToro;

    //endregion

    //region Construction objects.

    public TipoBulto() {
    }

    /**
     * Sets only the key; the flags start false and the text fields null.
     */
    public TipoBulto(Long Id) {
        this.Id = Id;
    }

    /**
     * Argument order matches the order TipoBultoDao.readEntity reads the columns, Id first and
     * RequiereToro last.
     */
    public TipoBulto(Long Id, String Codigo, String Nombre, boolean RequierePlataforma, boolean RequiereGrua, boolean RequiereToro) {
        this.Id = Id;
        this.Codigo = Codigo;
        this.Nombre = Nombre;
        this.RequierePlataforma = RequierePlataforma;
        this.RequiereGrua = RequiereGrua;
        this.RequiereToro = RequiereToro;
    }

    //endregion

    //region BaseClass Methods

    /**
     * Return the value as string of the specified property.
     */
    public String getValueOf(Property property) {

        // A null property returns "null property"; the other cases are chosen by property.name,
        // which equals the names in TipoBultoDao.Properties, e.g. Properties.Codigo returns
        // Codigo, or "null" when it is unset.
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
        } else if (property.name.equals("RequierePlataforma")) {
             // The three flags are primitives, so they always give "true" or "false" and never the
             // "null" text; on a new TipoBulto() each gives "false".
             return String.valueOf(getRequierePlataforma());
        } else if (property.name.equals("RequiereGrua")) {
            return String.valueOf(getRequiereGrua());
        } else if (property.name.equals("RequiereToro")) {
            return String.valueOf(getRequiereToro());
        } else {
            // Reached for any name not listed above, including names from another entity's
            // Properties.
            return "unknown propery";
        }
    }

    /**
     * Uses the class literal rather than getClass, so the result is "TipoBulto" even when called
     * on a subclass.
     */
    public String getSimpleClassName()
    { return TipoBulto.class.getSimpleName(); }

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

    public boolean getRequierePlataforma() {
        return RequierePlataforma;
    }

    public void setRequierePlataforma(boolean RequierePlataforma) {
        this.RequierePlataforma = RequierePlataforma;
    }

    public boolean getRequiereGrua() {
        return RequiereGrua;
    }

    public void setRequiereGrua(boolean RequiereGrua) {
        this.RequiereGrua = RequiereGrua;
    }

    public boolean getRequiereToro() {
        return RequiereToro;
    }

    public void setRequiereToro(boolean RequiereToro) {
        this.RequiereToro = RequiereToro;
    }
    //endregion


}
