/*
 * Holds one sync-messages request body: the app token, a fixed version string, an optional device
 * status and position, and the outgoing messages. The field names match the JSON keys in the class
 * comment. The two-argument constructor builds on the one-argument one and adds device data, and
 * the message list must be set separately.
 */
package com.valvodex.spaintir.sync;

import com.valvodex.spaintir.engine.Configuration;
import com.valvodex.spaintir.model.DeviceStatus;
import com.valvodex.spaintir.model.Position;
import com.valvodex.spaintir.model.SyncMessageOut;

import java.util.List;

/**
 * {
 * "AppToken": "<APP_TOKEN>",
 * "Version": "54",
 * "DeviceStatus": { //Requerido
 * "Battery": 99,
 * "GPS": 1,
 * "Radio": 1
 * },
 * "DevicePosition": {
 * "UTCDate": "2015-07-03T07:14:00.000",
 * "Latitude": 40.243284,
 * "Longitude": 3.456435,
 * "Altitude": 9.23,
 * "Precision": 000000001,
 * "Azimuth": 90000.3,
 * "Speed": 00014.1
 * },
 * "SyncMessages": [
 * {...
 * }
 * ]
 * }
 */
public class SyncMessagesRequest {
    private String AppToken;
    private String Version;
    /**
     * Stays null unless the three-argument constructor or setDeviceStatus fills it.
     */
    private DeviceStatus DeviceStatus = null;
    private Position DevicePosition = null;
    /**
     * Null until setSyncMessages is called; no constructor sets it.
     */
    private List<SyncMessageOut> SyncMessages;

    public SyncMessagesRequest(Configuration config) {
        this.setAppToken(config.getAppToken());
        // The version is always sent as the string "54", whatever the configuration holds.
        this.setVersion(String.valueOf(54));
    }

    /**
     * Fills a DeviceStatus with the given GPS quality and fixed battery and radio values, then
     * attaches the position, which may be null.
     */
    public SyncMessagesRequest(Configuration config, Position devicePos, int gpsQuality) {
        this(config);

        this.DeviceStatus = new DeviceStatus();
        this.DeviceStatus.setGPS(gpsQuality);
        this.DeviceStatus.setBattery(-1);
        this.DeviceStatus.setRadio(1);

        this.setDevicePosition(devicePos);
    }

    public String getAppToken() {
        return AppToken;
    }

    public void setAppToken(String appToken) {
        AppToken = appToken;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public DeviceStatus getDeviceStatus() {
        return DeviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        DeviceStatus = deviceStatus;
    }

    public void setSyncMessages(List<SyncMessageOut> syncMessages) {
        SyncMessages = syncMessages;
    }

    public List<SyncMessageOut> getSyncMessages() {
        return SyncMessages;
    }

    public Position getDevicePosition() {
        return DevicePosition;
    }

    public void setDevicePosition(Position devPost) {
        DevicePosition = devPost;
    }
}
