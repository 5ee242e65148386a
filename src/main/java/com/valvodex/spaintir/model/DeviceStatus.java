/*
 * Holds three integer readings for GPS, radio and battery as a plain bean with a getter and setter
 * for each, all starting at zero.
 */
package com.valvodex.spaintir.model;

public class DeviceStatus {
    private int GPS;
    private int Radio;
    private int Battery;

    public int getGPS() {
        return GPS;
    }

    public void setGPS(int GPS) {
        this.GPS = GPS;
    }

    public int getRadio() {
        return Radio;
    }

    public void setRadio(int Radio) {
        this.Radio = Radio;
    }

    public int getBattery() {
        return Battery;
    }

    public void setBattery(int Battery) {
        this.Battery = Battery;
    }
}
