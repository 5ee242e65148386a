/*
 * Read-only view of a service document. Client, address and office are each exposed both as a Long
 * id and as an object, alongside an identifier, a service date and text fields.
 */
package com.valvodex.spaintir.model;

import java.util.Date;

public interface IServicio extends IDocument{
    public Long getIdCliente();
    public Long getIdDireccion();
    public Cliente getCliente();
    public Direccion getDireccion();
    public String getIdentificador();
    public Long getIdOficina();
    public Oficina getOficina();
    public String getExpedicion();
    public Date getFechaServicio();
    public String getHorarioManana();
    public String getObservaciones();
}
