/*
 * Mutable holder for an entity name, kept in Entidad, and an Updated flag that defaults to false,
 * each exposed through a plain getter and setter.
 */
package com.valvodex.spaintir.sync;

public class TimestampInfo {
    private String Entidad;
    private boolean Updated;

    public String getEntidad() {
        return Entidad;
    }

    public void setEntidad(String entidad) {
        Entidad = entidad;
    }

    public boolean getUpdated() {
        return Updated;
    }

    public void setUpdated(boolean updated) {
        Updated = updated;
    }
}
