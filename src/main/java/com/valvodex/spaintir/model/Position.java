package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

/**
 * GPS fix of the tracked user. SyncCore sends the stored rows to the server and then deletes them.
 */
public class Position implements IDocument {

    //region Entity columns.
    /** Internal primary key */
    private Long Id;

    /** Tracked user the fix belongs to */
    private Integer IdTransportista;

    /** Metres */
    private int Accuracy;

    /** Metres per second */
    private int Speed;

    /** Bearing in degrees */
    private int Course;

    /** Device time when the fix was stored */
    private java.util.Date PositionTime;

    /** Latitude */
    private double Lat;

    /** Longitude */
    private double Lng;

    //endregion

    //region Construction objects.

    public Position() {
    }

    /**
     * Parameter order matches column order, and PositionDao.readEntity relies on it.
     */
    public Position(Long Id, Integer IdTransportista, int Accuracy, int Speed, int Course, java.util.Date PositionTime, double Lat, double Lng) {
        this.Id = Id;
        this.IdTransportista = IdTransportista;
        this.Accuracy = Accuracy;
        this.Speed = Speed;
        this.Course = Course;
        this.PositionTime = PositionTime;
        this.Lat = Lat;
        this.Lng = Lng;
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
        } else if (property.name.equals("IdTransportista")) {
            if (getIdTransportista() != null) return getIdTransportista().toString();
            else return "null";
        } else if (property.name.equals("Accuracy")) {
            return String.valueOf(getAccuracy());
        } else if (property.name.equals("Speed")) {
            return String.valueOf(getSpeed());
        } else if (property.name.equals("Course")) {
            return String.valueOf(getCourse());
        } else if (property.name.equals("PositionTime")) {
            if (getPositionTime() != null) return getPositionTime().toString();
            else return "null";
        } else if (property.name.equals("Lat")) {
            return String.valueOf(getLat());
        } else if (property.name.equals("Lng")) {
            return String.valueOf(getLng());
        } else {
            return "unknown propery";
        }
    }

    public String getSimpleClassName()
    { return Position.class.getSimpleName(); }

    //endregion

    //region Getters and Setters

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public Integer getIdTransportista() {
        return IdTransportista;
    }

    public void setIdTransportista(Integer IdTransportista) {
        this.IdTransportista = IdTransportista;
    }

    public int getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(int Accuracy) {
        this.Accuracy = Accuracy;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int Speed) {
        this.Speed = Speed;
    }

    public int getCourse() {
        return Course;
    }

    public void setCourse(int Course) {
        this.Course = Course;
    }

    public java.util.Date getPositionTime() {
        return PositionTime;
    }

    public void setPositionTime(java.util.Date PositionTime) {
        this.PositionTime = PositionTime;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double Lng) {
        this.Lng = Lng;
    }
    //endregion

}
