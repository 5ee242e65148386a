/*
 * Plain mutable bean carrying one device status snapshot: two boxed ids, a creation time, three
 * sync/GPS flags and four free-form text payloads, each read and written through its own getter
 * and setter. Nothing is validated or derived; values are stored and returned exactly as given.
 */
package com.valvodex.spaintir.sync;

import java.util.Date;

public class DeviceReport{

    /**
     * Boxed, so both ids stay null until a setter runs.
     */
    private Integer IdUserSession;
    private Integer IdTransportista;
    /**
     * The Date reference is stored and returned as is, so a caller mutating it after set or get
     * changes the report's value too.
     */
    private Date Created;
    /**
     * Primitive flags default to false, so an unset report reads as sync and GPS off.
     */
    private boolean SyncAutomatically;
    private boolean MasterSyncAutomatically;
    private boolean GPSEnabled;
    private String Recogidas;
    private String Entregas;
    private String DeviceLog;
    private String DeviceInfo;

    public DeviceReport() {
    }

    public Integer getIdUserSession() {
        return IdUserSession;
    }

    public void setIdUserSession(Integer idUserSession) {
        IdUserSession = idUserSession;
    }

    public Integer getIdTransportista() {
        return IdTransportista;
    }

    public void setIdTransportista(Integer idTransportista) {
        IdTransportista = idTransportista;
    }

    public Date getCreated() {
        return Created;
    }

    public void setCreated(Date created) {
        Created = created;
    }

    public boolean isSyncAutomatically() {
        return SyncAutomatically;
    }

    public void setSyncAutomatically(boolean syncAutomatically) {
        SyncAutomatically = syncAutomatically;
    }

    public boolean isMasterSyncAutomatically() {
        return MasterSyncAutomatically;
    }

    public void setMasterSyncAutomatically(boolean masterSyncAutomatically) {
        MasterSyncAutomatically = masterSyncAutomatically;
    }

    public boolean isGPSEnabled() {
        return GPSEnabled;
    }

    /**
     * The parameter shadows the field here, which is why this. is needed, unlike the other
     * setters.
     */
    public void setGPSEnabled(boolean GPSEnabled) {
        this.GPSEnabled = GPSEnabled;
    }

    public String getRecogidas() {
        return Recogidas;
    }

    public void setRecogidas(String recogidas) {
        Recogidas = recogidas;
    }

    public String getEntregas() {
        return Entregas;
    }

    public void setEntregas(String entregas) {
        Entregas = entregas;
    }

    public String getDeviceLog() {
        return DeviceLog;
    }

    public void setDeviceLog(String deviceLog) {
        DeviceLog = deviceLog;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }
}
