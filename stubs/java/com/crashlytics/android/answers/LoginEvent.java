// Stand-in for Answers' LoginEvent (com.crashlytics.sdk.android), which no registry here serves:
// a login attempt with its outcome and attributes.
package com.crashlytics.android.answers;

public class LoginEvent extends CustomEvent {

    public LoginEvent() {
        super("Login");
    }

    public LoginEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }

    @Override
    public LoginEvent putCustomAttribute(String key, String value) {
        super.putCustomAttribute(key, value);
        return this;
    }
}
