/*
 * Holds the caller's list of TstampInfo records by reference; no member here reads it back.
 */
package com.valvodex.spaintir.sync;

import com.valvodex.spaintir.model.TstampInfo;

import java.util.List;

public class TimestampInfoRequest {

    public TimestampInfoRequest(List<TstampInfo>tstampInfoes) {
        this.TimestampInfoes = tstampInfoes;
    }
    private List<TstampInfo> TimestampInfoes;

}
