/*
 * Holds one user session: login, user ids, roles, token, the Created, Expires and LastSync dates,
 * and a LastId value. It is a plain value object with getters and setters. Unlike RecogidaEstado,
 * it has no DAO session, relations or sync hooks. Apart from getSimpleClassName, its only
 * behaviour is getValueOf, which returns any field as text by property name.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

public class SessionInfo implements IDocument {

    private Long Id;
    private String Login;
    private Integer IdUser;
    private Integer IdTrackedUser;
    private Integer Sid;
    private String Roles;
    private String Token;
    private java.util.Date Created;
    private java.util.Date Expires;
    private java.util.Date LastSync;
    /**
     * A primitive long, unlike the boxed fields, so it defaults to 0 and can never be null.
     */
    private long LastId;

    /**
     * Leaves every object field null and LastId at 0.
     */
    public SessionInfo() {
    }

    public SessionInfo(Long Id) {
        this.Id = Id;
    }

    /**
     * Sets every field in declaration order; LastId must be a concrete number because its
     * parameter is primitive.
     */
    public SessionInfo(Long Id, String Login, Integer IdUser, Integer IdTrackedUser, Integer Sid, String Roles, String Token, java.util.Date Created, java.util.Date Expires, java.util.Date LastSync, long LastId) {
        this.Id = Id;
        this.Login = Login;
        this.IdUser = IdUser;
        this.IdTrackedUser = IdTrackedUser;
        this.Sid = Sid;
        this.Roles = Roles;
        this.Token = Token;
        this.Created = Created;
        this.Expires = Expires;
        this.LastSync = LastSync;
        this.LastId = LastId;
    }

    @Override
    public String getSimpleClassName(){
        // Always returns the literal name SessionInfo, even when called on a subclass instance.
        return SessionInfo.class.getSimpleName();
    }

    @Override
    public String getValueOf(Property property){
        // A null property returns a marker string instead of throwing.
        if(property==null){
            return "null property";
        }

        // Matches Property.name against the field names. Null fields give the text null, and
        // unmatched names give a fixed marker. Example: a Property named Expires returns
        // Expires.toString().
        if (property.name.equals("Id")){
            return (Id != null) ? Id.toString() : "null";

        } else if (property.name.equals("Login")){
            return (Login != null) ? Login.toString() : "null";

        } else if (property.name.equals("IdUser")){
            return (IdUser != null) ? IdUser.toString() : "null";

        } else if (property.name.equals("IdTrackedUser")){
            return (IdTrackedUser != null) ? IdTrackedUser.toString() : "null";

        } else if (property.name.equals("Sid")){
            return (Sid != null) ? Sid.toString() : "null";

        } else if (property.name.equals("Roles")){
            return (Roles != null) ? Roles.toString() : "null";

        } else if (property.name.equals("Token")){
            return (Token != null) ? Token.toString() : "null";

        } else if (property.name.equals("Created")){
            return (Created != null) ? Created.toString() : "null";

        } else if (property.name.equals("Expires")){
            return (Expires != null) ? Expires.toString() : "null";

        } else if (property.name.equals("LastSync")){
            return (LastSync != null) ? LastSync.toString() : "null";

        } else if (property.name.equals("LastId")){
            // LastId cannot be null, so it is converted directly; a session whose LastId was never
            // set reports "0".
            return String.valueOf(LastId);

        } else return "unknown propery";
    }


    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getLogin() {
        return Login;
    }

    public void setLogin(String Login) {
        this.Login = Login;
    }

    public Integer getIdUser() {
        return IdUser;
    }

    public void setIdUser(Integer IdUser) {
        this.IdUser = IdUser;
    }

    public Integer getIdTrackedUser() {
        return IdTrackedUser;
    }

    public void setIdTrackedUser(Integer IdTrackedUser) {
        this.IdTrackedUser = IdTrackedUser;
    }

    public Integer getSid() {
        return Sid;
    }

    public void setSid(Integer Sid) {
        this.Sid = Sid;
    }

    public String getRoles() {
        return Roles;
    }

    public void setRoles(String Roles) {
        this.Roles = Roles;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public java.util.Date getCreated() {
        return Created;
    }

    public void setCreated(java.util.Date Created) {
        this.Created = Created;
    }

    public java.util.Date getExpires() {
        return Expires;
    }

    public void setExpires(java.util.Date Expires) {
        this.Expires = Expires;
    }

    public java.util.Date getLastSync() {
        return LastSync;
    }

    public void setLastSync(java.util.Date LastSync) {
        this.LastSync = LastSync;
    }

    public long getLastId() {
        return LastId;
    }

    public void setLastId(long LastId) {
        this.LastId = LastId;
    }

}
