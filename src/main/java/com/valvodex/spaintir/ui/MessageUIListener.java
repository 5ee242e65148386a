/*
 * Forwards typed messages to one UI Handler as android.os.Message objects, with the type in what
 * and the payload in obj. A divisor filter decides which typed messages pass: a type goes through
 * only when the registered configuration value is an exact multiple of it, and STATUS always
 * passes. The String and Object PostMessage overloads apply this filter, while PostStatus and the
 * bare-type PostMessage skip it. After unRegisterAndClose drops the handler, no post reaches any
 * handler.
 */
package com.valvodex.spaintir.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valvodex.spaintir.engine.Util;

public class MessageUIListener {

    /**
     * Every type except STATUS and SYNC_MESSAGES_DONE is prime, so a product selects a set of
     * types; for example, 13 * 17 = 221 lets errors and warnings through. Type 1 divides any
     * value.
     */
    public static final int UNAUTORIZED = 11;
    public static final int MSG_ERROR = 13; 		// 0xD
    public static final int MSG_WARNING = 17; 		// 0x11
    public static final int MSG_INFO = 3;			// 0x3
    public static final int STATUS = 2;  			//value Object
    public static final int FATAL_ERROR = 23;		// 0x17
    public static final int SYNC_MESSAGES_DONE	= 1;
    public static final int SYNC_DATA_START	= 19;
    public static final int SYNC_DATA_DONE	= 7;
    private Handler globalUIHandler;
    /**
     * With the reset value 1, only type 1 and STATUS get through the filter.
     */
    private int _config = 1;


    public MessageUIListener(Context context, Handler globalHandler ){
        Log.i("MSGUI", "MessageUIListener.created.");
        this.globalUIHandler = globalHandler;

    }

    public void RegisterActivity(int reactivity) {
        this._config = reactivity;

    }

    public void unRegister() {
        this._config = 1;
    }

    public void unRegisterAndClose() {
        try {
            // Passing null removes every pending callback and message, so nothing queued earlier
            // is delivered; an exception here is ignored so the reset still runs.
            globalUIHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {

        }
        globalUIHandler = null;
        _config = 1;
    }

    public void PostError(String msg){

        PostMessage(MessageUIListener.MSG_ERROR, msg);
    }

    public void PostWarning(String msg){

        PostMessage(MessageUIListener.MSG_WARNING, msg);
    }

    public void PostInfo(String msg){
    }

    public void PostStatus(int status) {
        Log.v("MSGUI", String.format("Post --> Status %s", Util.getStatusText(status)));
        if (globalUIHandler != null){
            Message msg = new Message();
            msg.obj = status;
            msg.what = STATUS;
            globalUIHandler.sendMessage(msg);
        }
    }

    public void PostMessage(int msgType, String msg) {

        // Example: with _config 221, MSG_ERROR passes (221 % 13 == 0), but FATAL_ERROR gives 221 %
        // 23 == 14, so it is only logged as useless; a type of 0 throws ArithmeticException here.
        if (_config % msgType == 0 || msgType == STATUS) {
            Log.v("MSGUI", "Post --> " + Util.getStatusText(msgType) + ": " + msg);
            if (globalUIHandler != null) {
                Message msgObj = new Message();
                msgObj.obj = msg;
                msgObj.what = msgType;
                globalUIHandler.sendMessage(msgObj);
            }

        }else
            Log.w("MSGUI", "USELESS --> " + Util.getStatusText(msgType) );
    }

    /**
     * PostFatal lands here because its int argument is boxed to Integer.
     */
    public void PostMessage(int statusType, Object msg){
        if (_config % statusType == 0 || statusType == STATUS) {
            Log.v("MSGUI", "Post --> " + Util.getStatusText(statusType) + ": " + msg);
            if (globalUIHandler != null) {
                Message msgObj = new Message();
                msgObj.obj = msg;
                msgObj.what = statusType;
                globalUIHandler.sendMessage(msgObj);
            }
        }else
            Log.w("MSGUI", "USELESS --> " + Util.getStatusText(statusType) );
    }

    /**
     * Sends an empty message with no filter and no logging.
     */
    public void PostMessage(int msgType){
        if (globalUIHandler != null){
            globalUIHandler.sendEmptyMessage(msgType);
        }
    }

    /**
     * Unlike PostStatus, this is filtered and is delivered only when the configuration is a
     * multiple of 23.
     */
    public void PostFatal(int msg) {

        PostMessage(MessageUIListener.FATAL_ERROR, msg);

    }

    /**
     * The checks run in order and the first match wins, so SYNC_DATA_DONE gives "SYNC", and
     * unchecked types such as SYNC_DATA_START give "UNKNOWN".
     */
    public static String getMessageName(int msgType) {
        String name = "UNKNOWN";
        if (msgType == STATUS)
            name = "STATUS";
        else if (msgType == MessageUIListener.MSG_INFO)
            name = "INFO";
        else if (msgType == MessageUIListener.MSG_ERROR)
            name = "ERROR";
        else if (msgType == MessageUIListener.MSG_WARNING)
            name = "WARNING";
        else if (msgType == MessageUIListener.FATAL_ERROR)
            name = "FATAL_ERROR";
        else if (msgType == MessageUIListener.SYNC_DATA_DONE)
            name = "SYNC";
        else if (msgType == MessageUIListener.STATUS)
            name = "STATUS";
        else if (msgType == MessageUIListener.SYNC_DATA_DONE)
            name = "SYNC_DATA";
        else if (msgType == MessageUIListener.SYNC_MESSAGES_DONE)
            name = "SYNC_MESSAGES_DONE";
        else if (msgType == MessageUIListener.UNAUTORIZED)
            name = "UNAUTORIZED";
        else if (msgType == 1003)
            name = "START_SYNC_DATA";
        else if (msgType == 1004)
            name = "CONFIG_LOADED";
        else if (msgType == 1001)
            name = "SYNC_START";

        return name;
    }


}
