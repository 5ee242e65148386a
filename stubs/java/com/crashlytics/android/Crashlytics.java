// Stand-in for Crashlytics (com.crashlytics.sdk.android), which no registry here serves: crash
// reports, keys and user data go to the device log instead of a crash reporting service.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setLong(String key, long value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "userEmail=" + email);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "userIdentifier=" + identifier);
    }
}
