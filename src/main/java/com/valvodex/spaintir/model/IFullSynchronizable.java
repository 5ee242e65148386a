/*
 * Adds nullable ServerId and IdTransportista accessors to the IDocument contract.
 */
package com.valvodex.spaintir.model;

public interface IFullSynchronizable extends IDocument
{
    public Long getServerId();
    public void setServerId(Long ServerId);
    public Integer getIdTransportista();
    public void setIdTransportista(Integer IdTransportista);
}
