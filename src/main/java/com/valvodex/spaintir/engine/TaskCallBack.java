/*
 * Subclasses implement the result, progress and error hooks, while this base class holds an
 * optional progress dialog. onFinish dismisses that dialog and then drops the reference, so later
 * onFinish calls do nothing.
 */
package com.valvodex.spaintir.engine;

import android.app.ProgressDialog;
import android.util.Log;

/**
 * Callback to receive results, progress and errors from an asynchronous task
 *
 */
public abstract class TaskCallBack<T> {

	private ProgressDialog dialog = null;

	/**
	 * A null dialog is allowed; onFinish then skips dismissal.
	 */
	public TaskCallBack(ProgressDialog dialog){
		this.dialog = dialog;
	}

	public ProgressDialog getDialog(){
		return dialog;
	}

	public abstract void onResultOK(T data );

	public abstract void onProgress(int progress, String msg, ProgressDialog dial);

	public abstract void onError(int error, String txtError, Exception ex );

	public void onFinish(){
		Log.v("TaskCallBack", "onFinish");
		if(dialog != null){
			try{
				Log.v("TaskCallBack", "Dimish Dialog");
				dialog.dismiss();
				dialog = null;
			}catch(Exception ex){
				// A failed dismiss is only logged, and the reference stays set, so a later
				// onFinish tries again.
				Log.e("CallBack", "Error on Finish TaskCallBack", ex);
			}
		}
	}

}
