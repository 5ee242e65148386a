package com.valvodex.spaintir.model;

/**
 * Outgoing payload that carries an entity together with the last known position of the device.
 * It is serialized with Gson, so the field names are the JSON keys. Position is null when no
 * recent fix is available.
 */
public class LocalizedMessage<T> {

    private Position Position;

    private T Entity;

    public LocalizedMessage(Position Position, T Entity) {
        this.Position = Position;
        this.Entity = Entity;
    }
}
