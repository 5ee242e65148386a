/*
 * Gson deserializer that copies a token response into the SessionInfo given to the constructor and
 * returns that same instance. Parsing therefore updates an existing session object rather than
 * creating one.
 */
package com.valvodex.spaintir.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valvodex.spaintir.model.SessionInfo;

import java.lang.reflect.Type;
import java.util.Calendar;

public class SessionInfoDeserializerHelper implements JsonDeserializer<SessionInfo> {

    private SessionInfo _sessionInfo;

    public SessionInfoDeserializerHelper(SessionInfo sessionInfo) {
        _sessionInfo = sessionInfo;
    }

    @Override
    public SessionInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // access_token and expires_in are required. If either is missing, getAsJsonPrimitive
        // returns null and the call on it throws.
        _sessionInfo.setToken(jsonObject.getAsJsonPrimitive("access_token").getAsString());
        // Optional keys that are absent leave the instance's earlier values untouched.
        if(jsonObject.has("roles"))
            _sessionInfo.setRoles(jsonObject.getAsJsonPrimitive("roles").getAsString());

        if (jsonObject.has("sid"))
            _sessionInfo.setSid(jsonObject.getAsJsonPrimitive("sid").getAsInt());
        if (jsonObject.has("idUser"))
            _sessionInfo.setIdUser(jsonObject.getAsJsonPrimitive("idUser").getAsInt());
        if (jsonObject.has("idTrackedUser"))
            _sessionInfo.setIdTrackedUser(jsonObject.getAsJsonPrimitive("idTrackedUser").getAsInt());

        int expireIn = jsonObject.getAsJsonPrimitive("expires_in").getAsInt();
        Calendar endSession = Calendar.getInstance();
        // Expiry is measured from the device clock at parse time, so expires_in 3600 sets it one
        // hour after now.
        endSession.add(Calendar.SECOND, expireIn);

        _sessionInfo.setExpires(endSession.getTime());

        return _sessionInfo;
    }
}
