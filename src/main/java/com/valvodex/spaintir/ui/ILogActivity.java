package com.valvodex.spaintir.ui;

/**
 * Gets a log message together with its tag.
 */
public interface ILogActivity {
    public void LogMessage(String tag, String message);
}
