/*
 * A plain record of one sync result: its key, an outcome flag, a related entity id, a nullable
 * retry flag and message text. The shown DAO builds it from a cursor row through the five-argument
 * constructor or the setters. getValueOf renders any field as text when given its greenDAO
 * Property.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

/**
 * Entity mapped to table "SYNC_MESSAGE_INFO".
 */
public class SyncMessageInfo implements IDocument {

	private Long Id;
	private boolean Result;
	private Long EntityId;
	private Boolean Retry;
	private String Messages;
	
	public String getSimpleClassName() {
		return SyncMessageInfo.class.getSimpleName();
	}
 
    public SyncMessageInfo() {
    }


    /**
     * Matches on prop.name alone. A null field gives "null", a null prop gives "null property",
     * and any other name falls through to the last return.
     */
    public String getValueOf(Property prop) { 
	   
	   if(prop == null)
		   return "null property";
	   
	   if(prop.name.equals("Id"))
		   return (this.Id != null ? this.Id.toString() : "null");

	   // Result is a primitive, so it is never null and always renders as "true" or "false".
	   if(prop.name.equals("Result"))
		   return String.valueOf(this.Result);

	   if(prop.name.equals("EntityId"))
		   return (this.EntityId != null ? this.EntityId.toString() : "null");

	   if(prop.name.equals("Retry"))
		   return (this.Retry != null ? this.Retry.toString() : "null");

	   if(prop.name.equals("Messages"))
		   return (this.Messages != null ? this.Messages.toString() : "null");
	   
	   return "unknown propery";			   
    }

    /** Propiedad ID de la entidad */
	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		Id = id;
	}
	

	public SyncMessageInfo(Long Id) {
        this.Id = Id;
    }

    /**
     * The argument order follows the column order the DAO reads: _id, RESULT, ENTITY_ID, RETRY,
     * MESSAGES.
     */
    public SyncMessageInfo(Long Id, boolean Result, Long EntityId, Boolean Retry, String Messages) {
        this.Id = Id;
        this.Result = Result;
        this.EntityId = EntityId;
        this.Retry = Retry;
        this.Messages = Messages;
    }


	public boolean getResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public Long getEntityId() {
        return EntityId;
    }

    public void setEntityId(Long EntityId) {
        this.EntityId = EntityId;
    }

    /**
     * Can return null, which the DAO leaves unbound so the column stays SQL NULL, unlike Result,
     * which is always written as 1 or 0.
     */
    public Boolean getRetry() {
        return Retry;
    }

    public void setRetry(Boolean Retry) {
        this.Retry = Retry;
    }

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String Messages) {
        this.Messages = Messages;
    }

}
