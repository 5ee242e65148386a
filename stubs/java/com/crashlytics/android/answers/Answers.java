// Stand-in for Answers (com.crashlytics.sdk.android), which no registry here serves: events go to
// the device log instead of an analytics service.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }

    public void logLogin(LoginEvent event) {
        Log.i("Answers", event.toString());
    }
}
