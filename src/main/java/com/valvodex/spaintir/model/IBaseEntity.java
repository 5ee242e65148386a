/*
 * Extends IDocument with a hex timestamp string and a deleted flag.
 */
package com.valvodex.spaintir.model;

public interface IBaseEntity extends IDocument{

    public Long getId();

    public String getTstampHex();

    public boolean getDeleted();

}
