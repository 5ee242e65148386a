package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

/**
 * Sync timestamp of one structural entity, keyed by Entidad.
 */
public class TstampInfo implements IDocument {

    //region Entity columns.
    /** Internal primary key */
    private Long Id;

    /** Last applied server timestamp, in hex */
    private String Tstamp;

    /** Simple class name of the synced entity */
    private String Entidad;

    /** Time of the last save */
    private java.util.Date Updated;

    //endregion

    //region Construction objects.

    public TstampInfo() {
    }

    /**
     * Parameter order matches column order, and TstampInfoDao.readEntity relies on it.
     */
    public TstampInfo(Long Id, String Tstamp, String Entidad, java.util.Date Updated) {
        this.Id = Id;
        this.Tstamp = Tstamp;
        this.Entidad = Entidad;
        this.Updated = Updated;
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
        } else if (property.name.equals("Tstamp")) {
            if (getTstamp() != null) return getTstamp().toString();
            else return "null";
        } else if (property.name.equals("Entidad")) {
            if (getEntidad() != null) return getEntidad().toString();
            else return "null";
        } else if (property.name.equals("Updated")) {
            if (getUpdated() != null) return getUpdated().toString();
            else return "null";
        } else {
            return "unknown propery";
        }
    }

    public String getSimpleClassName()
    { return TstampInfo.class.getSimpleName(); }

    //endregion

    //region Getters and Setters

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getTstamp() {
        return Tstamp;
    }

    public void setTstamp(String Tstamp) {
        this.Tstamp = Tstamp;
    }

    public String getEntidad() {
        return Entidad;
    }

    public void setEntidad(String Entidad) {
        this.Entidad = Entidad;
    }

    public java.util.Date getUpdated() {
        return Updated;
    }

    public void setUpdated(java.util.Date Updated) {
        this.Updated = Updated;
    }
    //endregion

}
