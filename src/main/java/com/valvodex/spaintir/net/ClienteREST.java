/*
 * Sends blocking HTTP GET and POST calls through OkHttp to paths relative to a configured base
 * URL, and reports the outcome in a RestResponse instead of throwing. Each request goes through
 * sendGET or sendPOST, then doRequest. There, configureRequest can refuse a missing session and
 * otherwise adds headers, then the call runs and handleOkResponse reads the result. Any failure
 * becomes an error message on the RestResponse, which marks it invalid. Because calls block, they
 * must run off the Android main thread.
 */
package com.valvodex.spaintir.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valvodex.spaintir.engine.Configuration;
import com.valvodex.spaintir.engine.CustomLog;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.SessionInfo;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ClienteREST {

    private static final String TAG= "Cliente REST";

    public static final String LOGIN = "Account/Token";
    public static final String LOGOUT = "Account/LogOff";

    public static final String SENDMESSAGES = "Sync/SendMessages";
    /**
     * Paths with %d or %s are format patterns, and callers must fill them with String.format
     * before passing them as method.
     */
    public static final String CHECKMESSAGES = "Sync/CheckMessages/%d";
    public static final String GETMESSAGES = "Sync/GetMessages/%d";
    public static final String UPDATEGCMTOKEN = "Sync/GCMToken";

    public static final String SYNCDATA = "Data/%s/%s/tstamp";
    public static final String POST_TSTAMPS= "Data/Timestamps";

    private String serviceBaseAddress = "";
    private Configuration _config = null;
    private SessionInfo _sessionInfo = null;
    /**
     * Built once in the constructor with the configured timeouts and shared by every call.
     */
    private final OkHttpClient _client;



    public ClienteREST(Configuration config, SessionInfo sessionInfo) {
        _sessionInfo = sessionInfo;
        _config = config;
        // A null Configuration falls back to a default one, so the base URL and timeouts are still
        // available.
        if (_config == null) {
            _config = new Configuration();
        }
        serviceBaseAddress = _config.getBaseUrlServer();
        // A trailing slash is added if missing so relative paths append cleanly. A base ending in
        // api becomes api/, and LOGIN then yields api/Account/Token.
        if (!serviceBaseAddress.endsWith("/")) {
            serviceBaseAddress += "/";
        }

        // Both timeouts are read as milliseconds.
        _client = new OkHttpClient.Builder()
                        .connectTimeout(_config.getConnectionTimeOut(), TimeUnit.MILLISECONDS)
                        .readTimeout(_config.getReadTimeOut(), TimeUnit.MILLISECONDS)
                        .build();
    }

    public RestResponse sendGET(String method) {
        String uri = serviceBaseAddress + method;
        Log.v(TAG, "Building GET for " + uri);
        RestResponse response = new RestResponse();
        Request.Builder requestBuilder = new Request.Builder().url(uri);
        doRequest(requestBuilder, response);
        return response;
    }

    public RestResponse sendPOST(String method, String jsonData, boolean urlEncoded) {
        String uri = serviceBaseAddress + method;
        Log.v(TAG, "Building POST for " + uri);
        RestResponse response = new RestResponse();
        // urlEncoded picks a form content type instead of JSON. jsonData is sent unchanged either
        // way, so form data must already be key=value encoded.
        RequestBody body = RequestBody
                .create(urlEncoded? MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"): MediaType.parse("application/json; charset=utf-8"), jsonData);
        Request.Builder requestBuilder = new Request.Builder().url(uri).post(body);
        doRequest(requestBuilder, response);
        return response;
    }

    private void doRequest(Request.Builder requestBuilder, RestResponse response) {
        // When configureRequest refuses, no call is made and the response already carries its
        // error.
        if(configureRequest(requestBuilder, response)) {
            try {
                // execute() blocks until a response arrives or a timeout or I/O error is thrown.
                Response okResponse = _client.newCall(requestBuilder.build()).execute();
                handleOkResponse(okResponse, response);

            } catch (NetworkOnMainThreadException ex) {
                Crashlytics.log(Log.WARN, TAG,"NetworkOnMainThreadException --> Bad program flow control");
                CustomLog.getInstance().logException(TAG, "NetworkOnMainThreadException --> Error on getResponse.", ex);
                response.setErrorMessage("NetworkOnMainThreadException --> Bad program flow control");
            } catch (IOException ex) {
                String message = "Unable process data: " + (ex.getMessage() != null ? ex.getMessage() : "unknown.");
                Crashlytics.log(Log.WARN, TAG, message);
                CustomLog.getInstance().logException(TAG, "Error on getResponse.", ex);
                response.setErrorMessage(message);

            } catch (Exception e) {
                String message = "Fatal Error on process data: " + (e.getMessage() != null ? e.getMessage() : "unknown.");
                Crashlytics.logException(e);
                CustomLog.getInstance().logException(TAG, "Fatal Error connecting.", e);
                response.setErrorMessage(message);
            }
        }
    }

    private void handleOkResponse(Response okResponse, RestResponse response) throws IOException {
        // The status code is stored first so callers can inspect it even if reading the body
        // fails.
        response.setResponseCode(okResponse.code());
        ResponseBody body = okResponse.body();

        try {
            // The body is kept only when its content type contains application/json, compared in
            // lower case. A response body can be read once, so this read consumes it.
            if (body != null && body.contentType() != null
                    && body.contentType().toString().toLowerCase().contains("application/json")) {
                    response.setJsonData(body.string());
            }

            // isSuccessful covers codes 200 to 299.
            if(okResponse.isSuccessful()) {
                if (body != null && body.contentType() != null
                        && !body.contentType().toString().toLowerCase().contains("application/json")) {
                    CustomLog.getInstance().logEvent(TAG, String.format("HTTP success but %d-->%s", okResponse.code(),body.contentType().toString()));
                    if (!TextUtils.isEmpty(body.string()))
                        response.setErrorMessage("Check Internet connection.");
                }
            } else {
                // Every non-2xx code is an error, and any JSON error body read above remains in
                // jsonData for callers.
                response.setErrorMessage(String.format("HTTP request not worked --> code: %d ", okResponse.code()));
                CustomLog.getInstance().logEvent(TAG,String.format("HTTP request not worked %d-->%s"
                                                                   ,okResponse.code()
                                                                   ,response.getJsonData()!=null?response.getJsonData()
                                                                    :"no json data"));
            }
        }
        catch(Exception e) {
            throw e;
        }
        finally {
            // The body is closed on every path, including exceptions, to release the connection.
            if (body != null)
                body.close();
        }
    }

    private boolean configureRequest(Request.Builder requestBuilder, RestResponse response) {

        // A null session stops every request from this client, login included.
        if (_sessionInfo == null) {
            response.setErrorMessage("Invalid session state");
            return false;
        }
        requestBuilder.addHeader("Accept", "application/json; q=0.5");
        requestBuilder.addHeader("Accept-Charset", "UTF-8");
        // Only the language code of the device locale is sent, for example es.
        requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
        // The bearer token is added only when Util.isValidSession accepts the session. Otherwise
        // the request goes out without Authorization.
        if(Util.isValidSession(_sessionInfo)) {
           requestBuilder.addHeader("Authorization", "Bearer " + _sessionInfo.getToken());
        }
        return true;
    }

    public boolean IsServerReachable() {
        String uri = "Ping";
        RestResponse response = sendGET(uri);
        // The server counts as reachable only if the request stayed valid and the body is exactly
        // the JSON string "Test OK", quotes included.
        if (response.IsValid() && response.getJsonData().equals("\"Test OK\"")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean IsNetworkAvariable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Any NetworkInfo returned counts as available, and its connected state is not checked.
        if (networkInfo != null) {
            return true;
        } else {
            return false;
        }
    }
}
