/*
 * Contract for any object that receives Android Message instances through one handleMessage
 * callback.
 */
package com.valvodex.spaintir.ui;

import android.os.Message;

public interface IMessageHandler {
    void handleMessage(Message message);
}
