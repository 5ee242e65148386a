package com.valvodex.spaintir.sync;

import android.text.TextUtils;

/**
 * {
 * "IdSyncMessageIn": 123, //Obligatorio
 * "EntityId": 12, //Obligatorio
 * "EntityName": "JobEntityDocument", //Obligatorio
 * "Data": "{\"id\": 12, ....". //Solo para inserciones
 * "Code": 0,
 * "Message": "OK"
 * }
 */
public class SyncMessageIn {
    /**
     * IdSyncMessageIn (Obligatorio)
     * <p>
     * Identificador (nativo) del mensaje. Puede ser diferente de su versión en el servidor.
     */
    private Long IdSyncMessageIn;

    /**
     * EntityId (Obligatorio)
     * <p>
     * Código del servidor de la entidad que se ha insertado, modificado o eliminado. En caso de inserción, debe coincidir con el valor de la entidad serializada en el campo "Data". Para byte[] es el campo id de la entidad
     */
    private Long EntityId;

    /**
     * EntityName (Obligatorio)
     * <p>
     * Nombre de la entidad que se ha insertado, modificado o eliminado, con namespace. Ejemplo: "BookingEntity".
     */
    private String EntityName;

    /**
     * Data (Obligatorio en caso de insert y update)
     * <p>
     * Solo es obligatorio en caso de que la operación sea una inserción o modificación. En tal caso, debe ser la versión de la entidad serializado en JSON, tal y como se envía al servidor. No es necesario que sea la última versión, ya que para múltiples operaciones sobre la misma entidad solo debe tenerse en cosideración la última operación. En caso de ser la eliminación el campo debe ser nulo o no estar informado.
     */
    private String Data;

    /**
     * Code (Opcional)
     * <p>
     * Código interno del resultado del mesaje. Es obligatorio en este mensaje que su valor sea inferior a 1000.
     */
    private int Code;

    /**
     * Message (Opcional)
     * <p>
     * Mensaje de texto adicional. Normalmente solo en caso de errores, para indicar la razón.
     */
    private transient String Message;

    /**
     * Result (Opcional)
     * <p>
     * Usado solo para devolver el resultado, no es necesario serializar
     * Objeto excluido del serializador Gson
     */
    private transient boolean Result = true;

    /**
     * Message and Result are transient, so Gson neither writes nor reads them; only the other
     * fields travel in JSON.
     */
    public Long getIdSyncMessageIn() {
        return IdSyncMessageIn;
    }

    public void setIdSyncMessageIn(Long idSyncMessageIn) {
        IdSyncMessageIn = idSyncMessageIn;
    }

    public Long getEntityId() {
        return EntityId;
    }

    public void setEntityId(Long entityId) {
        EntityId = entityId;
    }

    public String getEntityName() {
        return EntityName;
    }

    public void setEntityName(String entityName) {
        EntityName = entityName;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Result follows the message: a null or empty message sets it to false and any text sets it to
     * true. Before the first call it keeps its initial true.
     */
    public void setMessage(String message) {
        Message = message;

        if (TextUtils.isEmpty(message)) {
            Result = false;
        } else {
            Result = true;
        }
    }

    public boolean getResult() {
        return Result;
    }
}
