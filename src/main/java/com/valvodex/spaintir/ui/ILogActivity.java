package com.valvodex.spaintir.ui;

/**
 * Gets a message together with a first string argument. That argument is named Recogida.
 */
public interface ILogActivity {
    public void LogMessage(String Recogida, String message);
}
