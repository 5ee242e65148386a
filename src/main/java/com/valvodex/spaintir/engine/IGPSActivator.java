/*
 * Callback interface with one no-argument method, onAskForGPS.
 */
package com.valvodex.spaintir.engine;

public interface IGPSActivator
{
    public void onAskForGPS();
}
