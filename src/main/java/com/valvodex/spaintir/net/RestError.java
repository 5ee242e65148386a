/*
 * Parses a server error body into a message, a detail and a numeric id. It accepts both Message,
 * MessageDetail and IdError keys and OAuth-style error_description and error keys.
 */
package com.valvodex.spaintir.net;

import android.util.Log;

import org.json.JSONObject;

public class RestError {
    private String message = null;
    private String detail = null;
    private int idError = 0;

    public RestError(String jsonError){
        // Null input leaves message and detail null and idError 0.
        if (jsonError != null) {
            try {
                JSONObject error = new JSONObject(jsonError);
                if(error.has("Message")) {
                    message = error.getString("Message");
                } else if(error.has("error_description")) {
                    message = error.getString("error_description");
                } else  {
                    // When neither message key is present, the raw JSON text becomes the message.
                    message = jsonError;
                }

                if(error.has("MessageDetail")) {
                    detail = error.getString("MessageDetail");
                } else if (error.has("error")) {
                    detail = error.getString("error");
                }

                if(error.has("IdError")) {
                    idError = error.getInt("IdError");
                }
            } catch (Exception e) {
                // Input that is not a JSON object, such as plain text, is kept unchanged as the
                // message.
                message = jsonError;
                Log.e("RESTERROR", "unable to parse Error --> " + jsonError, e);
            }
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public int getIdError() {
        return idError;
    }
}
