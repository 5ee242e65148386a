/*
 * Holds one outgoing sync message: the user session and entity type it belongs to, the entity's
 * local and remote ids, its serialized data, an operation code, a retry count, an error flag and a
 * creation date. getValueOf turns any field into text when given a greenDAO Property. The
 * constructors and the getters and setters fill and read the fields directly.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Entity mapped to table "SYNC_MESSAGE_OUT".
 */
public class SyncMessageOut implements IDocument {

	private Long Id;

	/**
	 * A primitive int, so an unset value reads as 0, never null.
	 */
	private int IdUserSession; // ID de sesion do usuario
	
	private String EntityName; // POJO ENTITY NAME

	private Long ServerId; // ID de la entidad en el nombre remoto

	private Long LocalId; // ID local de la entidad que se sincronizó

	/**
	 * Kept as an opaque string; nothing in this class parses it.
	 */
	private String Data; // Objeto POJO de la entidad serializado

	/**
	 * Starts at 0 with the no-argument constructor; this class never increments it, so callers
	 * must set it.
	 */
	private int Retries; // Número de reintentos ya enviados

	private boolean Error; // Indica si el mensaje está en error
							
	/**
	 * An integer code that this class stores and prints but never interprets.
	 */
	private int Op; // Que operacion se hizo con el registro 

	private Date CreationDate; // Fecha en que de crearon los datos

	public String getSimpleClassName() {
		return SyncMessageOut.class.getSimpleName();
	}

	public SyncMessageOut() {
	}

	/**
	 * Dispatches on prop.name. Primitive fields always yield a value, so Retries = 3 gives "3" and
	 * Error = false gives "false", while null object fields yield "null".
	 */
	public String getValueOf(Property prop) {

		if (prop == null)
			return "null property";

		if (prop.name.equals("Id"))
			return (this.Id != null ? this.Id.toString() : "null");

		if (prop.name.equals("IdUserSession"))
			return String.valueOf(this.IdUserSession);			

		if (prop.name.equals("EntityName"))
			return (this.EntityName != null ? this.EntityName.toString()
					: "null");

		if (prop.name.equals("ServerId"))
			return (this.ServerId != null ? this.ServerId.toString() : "null");

		if (prop.name.equals("LocalId"))
			return (this.LocalId != null ? this.LocalId.toString() : "null");

		if (prop.name.equals("Data"))
			return (this.Data != null ? this.Data.toString() : "null");

		if (prop.name.equals("Retries"))
			return String.valueOf(this.Retries);

		if (prop.name.equals("Error"))
			return String.valueOf(this.Error);

		if (prop.name.equals("Op"))
			return String.valueOf(this.Op);

		// Uses Date.toString, so the text is the JVM's default human-readable form rather than
		// epoch milliseconds.
		if (prop.name.equals("CreationDate"))
			return (this.CreationDate != null ? this.CreationDate.toString()
					: "null");

		return "unknown propery";
	}

	/** Propiedad ID de la entidad */
	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		Id = id;
	}

	public SyncMessageOut(Long Id) {
		this.Id = Id;
	}

	/**
	 * The arguments map one-to-one onto the fields, in the same order as they are declared.
	 */
	public SyncMessageOut(Long Id, int IdUserSession, String EntityName,
			Long ServerId, Long LocalId, String Data, int Retries,
			boolean Error, int Op, Date CreationDate) {
		this.Id = Id;
		this.IdUserSession = IdUserSession;
		this.EntityName = EntityName;
		this.ServerId = ServerId;
		this.LocalId = LocalId;
		this.Data = Data;
		this.Retries = Retries;
		this.Error = Error;
		this.Op = Op;
		this.CreationDate = CreationDate;
	}

	public int getIdUserSession() {
		return IdUserSession;
	}

	public void setIdUserSession(int idUserSession) {
		IdUserSession = idUserSession;
	}

	public String getEntityName() {
		return EntityName;
	}

	public void setEntityName(String EntityName) {
		this.EntityName = EntityName;
	}

	public Long getServerId() {
		return ServerId;
	}

	public void setServerId(Long ServerId) {
		this.ServerId = ServerId;
	}

	public Long getLocalId() {
		return LocalId;
	}

	public void setLocalId(Long LocalId) {
		this.LocalId = LocalId;
	}

	public String getData() {
		return Data;
	}

	public void setData(String Data) {
		this.Data = Data;
	}

	public int getRetries() {
		return Retries;
	}

	public void setRetries(int Retries) {
		this.Retries = Retries;
	}

	public boolean getError() {
		return Error;
	}

	public void setError(boolean Error) {
		this.Error = Error;
	}

	public int getOp() {
		return Op;
	}

	public void setOp(int Op) {
		this.Op = Op;
	}

	public Date getCreationDate() {
		return CreationDate;
	}

	public void setCreationDate(Date CreationDate) {
		this.CreationDate = CreationDate;
	}

}
