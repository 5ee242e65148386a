/*
 * Abstract completion hook; onComplete declares its own T, which shadows the class's T.
 */
package com.valvodex.spaintir.engine;

public abstract class UpdateCallBack<T>  {

	 
	public abstract <T> void onComplete( T result );
	

}
