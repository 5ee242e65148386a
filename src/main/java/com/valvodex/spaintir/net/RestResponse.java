/*
 * Carries one HTTP call's result: status code, JSON body text, and an error message whose setting
 * marks the result invalid.
 */
package com.valvodex.spaintir.net;

import android.text.TextUtils;

public class RestResponse {
    /**
     * -1 means no HTTP response was received.
     */
    private int responseCode = -1;
    private String jsonData = null;
    private String errorMessage = null;
    private Boolean isValid = true;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getErrorMessage() {
        // Null or empty text is reported as Generic Error.
        if (TextUtils.isEmpty(errorMessage))
            return "Generic Error";
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        // Any call, even with null or empty text, makes IsValid return false, and nothing sets it
        // back to true.
        isValid = false;
    }

    public Boolean IsValid() {
        return isValid;
    }
}
