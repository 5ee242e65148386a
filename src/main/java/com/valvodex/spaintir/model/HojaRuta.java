/*
 * Plain value holder for a local id, an identifier string, a date and an int transportista id,
 * with getValueOf rendering any of these four properties as a string by property name.
 */
package com.valvodex.spaintir.model;

public class HojaRuta implements IDocument {

    private Long Id;
    private String Identificador;
    private java.util.Date Fecha;
    /**
     * A primitive int, so it defaults to 0 and cannot be null, unlike the Integer field of the
     * same name in EntregaEstado.
     */
    private int IdTransportista;

    public HojaRuta() {
    }

    public HojaRuta(Long Id) {
        this.Id = Id;
    }

    public HojaRuta(Long Id, String Identificador, java.util.Date Fecha, int IdTransportista) {
        this.Id = Id;
        this.Identificador = Identificador;
        this.Fecha = Fecha;
        this.IdTransportista = IdTransportista;
    }

    @Override
    public String getSimpleClassName() {
        return HojaRuta.class.getSimpleName();
    }

    @Override
    public String getValueOf(de.greenrobot.dao.Property property) {
        // Object fields render as "null" when unset; an unmatched name or a null property returns
        // its own fixed text.
        if (property != null) {
            if (property.name.equals("Id")) {
                return getId() == null ? "null" : getId().toString();
            } else if (property.name.equals("Identificador")) {
                return getIdentificador() == null ? "null" : getIdentificador().toString();
            } else if (property.name.equals("Fecha")) {
                return getFecha() == null ? "null" : getFecha().toString();
            } else if (property.name.equals("IdTransportista")) {
                // No null check is needed because the int field always has a value; an unset field
                // renders as "0".
                return String.valueOf(getIdTransportista());
            } else {
                return "unknown propery";
            }
        }
        return "null property";
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(String Identificador) {
        this.Identificador = Identificador;
    }

    public java.util.Date getFecha() {
        return Fecha;
    }

    public void setFecha(java.util.Date Fecha) {
        this.Fecha = Fecha;
    }

    public int getIdTransportista() {
        return IdTransportista;
    }

    public void setIdTransportista(int IdTransportista) {
        this.IdTransportista = IdTransportista;
    }

}
