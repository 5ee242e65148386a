/*
 * Plain data holder for one NOTIFICACION row. Its fields mirror the thirteen columns that
 * NotificacionDao defines, in the same order, and the full constructor takes them in that order so
 * readEntity can build an instance straight from a cursor. getValueOf renders any single column as
 * text by matching a Property's name against NotificacionDao.Properties, so code that holds only
 * an IDocument can still read values. Id is the local row key, while ServerId holds the key that
 * mergeRemoteObject copies from a remote instance.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

import java.util.Date;

public class Notificacion implements IDocument, IFullSynchronizable {

    /**
     * Local row key; it stays null until an insert, when NotificacionDao.updateKeyAfterInsert
     * stores the assigned rowid here.
     */
    private Long Id;
    private Long IdOficina;
    private Long IdHojaRuta;
    private Long EntityId;
    private String EntityName;
    private String Identificador;
    private String Texto;
    /**
     * Stored as 1 or 0 in NOT NULL columns, so these flags and Leida are primitives and can never
     * be null.
     */
    private boolean ToClient;
    private boolean ToServer;
    /**
     * Key of the remote copy; mergeRemoteObject fills it from the source's Id, so it can differ
     * from Id.
     */
    private Long ServerId;
    private Integer IdTransportista;
    private boolean Leida;
    /**
     * Nullable; persisted as epoch milliseconds.
     */
    private Date FechaMensaje;

    /**
     * No-argument form used by NotificacionDao.getNewItem; every field starts null or false.
     */
    public Notificacion() {
    }

    public Notificacion(Long id) {
        Id = id;
    }

    /**
     * Argument order must match column indices 0 to 12 because readEntity passes cursor values
     * positionally; swapping two Long arguments such as IdOficina and IdHojaRuta would still
     * compile but store each in the wrong field.
     */
    public Notificacion(Long Id,Long IdOficina,Long IdHojaRuta,Long EntityId,String EntityName, String Identificador,String Texto,boolean ToClient, boolean ToServer,Long ServerId, Integer IdTransportista,boolean Leida, Date FechaMensaje){
        this.Id=Id;
        this.IdOficina=IdOficina;
        this.IdHojaRuta=IdHojaRuta;
        this.EntityId=EntityId;
        this.EntityName=EntityName;
        this.Identificador=Identificador;
        this.Texto=Texto;
        this.ToClient=ToClient;
        this.ToServer=ToServer;
        this.ServerId=ServerId;
        this.IdTransportista=IdTransportista;
        this.Leida=Leida;
        this.FechaMensaje=FechaMensaje;
    }

    //region IDocument

    @Override
    public String getSimpleClassName(){
        return Notificacion.class.getSimpleName();
    }

    @Override
    public String getValueOf(Property property) {
        // A null property returns a fixed text marker rather than throwing.
        if(property==null)
            return "null property";
        // Matching is by the name string only, so a Property from another DAO with the same name
        // also matches: HojaRutaDao.Properties.Identificador, named "Identificador", returns this
        // notification's Identificador.
        if(property.name.equals(NotificacionDao.Properties.Id.name))
        {
           // A null field renders as the text "null", which cannot be told apart from a stored
           // string "null".
           return getId() != null ? getId().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.IdOficina.name))
        {
            return getIdOficina() != null ? getIdOficina().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.IdHojaRuta.name))
        {
            return getIdHojaRuta() != null ? getIdHojaRuta().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.EntityId.name))
        {
            return getEntityId() != null ? getEntityId().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.EntityName.name))
        {
            return getEntityName() != null ? getEntityName().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.Identificador.name))
        {
            return getIdentificador() != null ? getIdentificador().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.Texto.name))
        {
            return getTexto() != null ? getTexto().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.ToClient.name))
        {
            // Boolean columns are never null, so String.valueOf always yields "true" or "false".
            return String.valueOf(getToClient());
        }

        if(property.name.equals(NotificacionDao.Properties.ToServer.name))
        {
            return String.valueOf(getToServer());
        }

        if(property.name.equals(NotificacionDao.Properties.ServerId.name))
        {
            return getServerId() != null ? getServerId().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.IdTransportista.name))
        {
            return getIdTransportista() != null ? getIdTransportista().toString() : "null";
        }

        if(property.name.equals(NotificacionDao.Properties.Leida.name))
        {
            return String.valueOf(getLeida());
        }

        if(property.name.equals(NotificacionDao.Properties.FechaMensaje.name))
        {
            // Date.toString gives a readable default-time-zone form, not the epoch milliseconds
            // stored in the table.
            return getFechaMensaje() != null ? getFechaMensaje().toString() : "null";
        }

        // Reached when the name matches none of the thirteen NotificacionDao properties.
        return "unknown propery";
    }
    //endregion

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public Long getIdOficina() {
        return IdOficina;
    }

    public void setIdOficina(Long IdOficina) {
        this.IdOficina = IdOficina;
    }

    public Long getIdHojaRuta() {
        return IdHojaRuta;
    }

    public void setIdHojaRuta(Long IdHojaRuta) {
        this.IdHojaRuta= IdHojaRuta;
    }

    public Long getEntityId() {
        return EntityId;
    }

    public void setEntityId(Long EntityId) {
        this.EntityId= EntityId;
    }

    public String getEntityName() {
        return EntityName;
    }

    public void setEntityName(String EntityName) {
        this.EntityName= EntityName;
    }

    public String getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(String Identificador) {
        this.Identificador= Identificador;
    }

    public String getTexto() {
        return Texto;
    }

    public void setTexto(String Texto) {
        this.Texto= Texto;
    }

    public boolean getToClient() {
        return ToClient;
    }

    public void setToClient(boolean ToClient) {
        this.ToClient= ToClient;
    }

    public boolean getToServer() {
        return ToServer;
    }

    public void setToServer(boolean ToServer) {
        this.ToServer= ToServer;
    }

    /**
     * The four ServerId and IdTransportista accessors satisfy IFullSynchronizable and use wrappers
     * so the nullable columns round-trip as null.
     */
    @Override
    public Long getServerId() {
        return ServerId;
    }

    @Override
    public void setServerId(Long ServerId) {
        this.ServerId= ServerId;
    }

    @Override
    public Integer getIdTransportista() {
        return IdTransportista;
    }

    @Override
    public void setIdTransportista(Integer IdTransportista) {
        this.IdTransportista= IdTransportista;
    }

    public boolean getLeida() {
        return Leida;
    }

    public void setLeida(boolean Leida) {
        this.Leida= Leida;
    }

    public Date getFechaMensaje() {
        return FechaMensaje;
    }

    public void setFechaMensaje(Date FechaMensaje) {
        this.FechaMensaje= FechaMensaje;
    }
}
