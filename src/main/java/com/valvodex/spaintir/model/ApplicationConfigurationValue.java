package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

/**
 * One configuration value sent by the server, keyed by name.
 */
public class ApplicationConfigurationValue extends SyncDataEntity implements IBaseEntity {

    //region Entity columns.
    /** Internal primary key */
    private Long Id;

    /** "Key" : string, the setting name read by Configuration.ReloadConfig */
    private String Key;

    /** "Value" : string */
    private String Value;

    //endregion

    //region Construction objects.

    public ApplicationConfigurationValue() {
    }

    /**
     * Parameter order matches column order, and ApplicationConfigurationValueDao.readEntity relies on it.
     */
    public ApplicationConfigurationValue(Long Id, String Key, String Value) {
        this.Id = Id;
        this.Key = Key;
        this.Value = Value;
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
        } else if (property.name.equals("Key")) {
            if (getKey() != null) return getKey().toString();
            else return "null";
        } else if (property.name.equals("Value")) {
            if (getValue() != null) return getValue().toString();
            else return "null";
        } else {
            return "unknown propery";
        }
    }

    public String getSimpleClassName()
    { return ApplicationConfigurationValue.class.getSimpleName(); }

    //endregion

    //region Getters and Setters

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
    //endregion

}
