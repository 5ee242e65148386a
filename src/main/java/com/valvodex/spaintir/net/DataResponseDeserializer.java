/*
 * Gson deserializer that builds a DataResponse from a JSON object with Count, More and Data keys.
 * It reads the scalars by hand and hands the Data array back to Gson through the context.
 */
package com.valvodex.spaintir.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collection;

public class DataResponseDeserializer<T> implements JsonDeserializer<DataResponse<T>> {
    /**
     * The full collection Type for the Data array, such as a TypeToken for a List of entities. It
     * is needed because T is erased at runtime.
     */
    private Type collectionType;

    public DataResponseDeserializer(Type collectionType) {
        this.collectionType = collectionType;
    }

    @Override
    public DataResponse<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DataResponse<T> response = new DataResponse<>();
        JsonObject jsonObject = json.getAsJsonObject();

        // Any missing or null key leaves its default: Count 0, More false, Data null.
        if(jsonObject.has("Count") && !jsonObject.get("Count").isJsonNull()) {
            response.setCount(jsonObject.getAsJsonPrimitive("Count").getAsInt());
        }

        if(jsonObject.has("More") && !jsonObject.get("More").isJsonNull()) {
            response.setMore(jsonObject.getAsJsonPrimitive("More").getAsBoolean());
        }

        if(jsonObject.has("Data") && !jsonObject.get("Data").isJsonNull()) {
            // Data must be a JSON array. The unchecked cast relies on collectionType describing a
            // Collection of T.
            response.setData((Collection<T>) context.deserialize(jsonObject.getAsJsonArray("Data"), collectionType));
        }
        return response;
    }
}
