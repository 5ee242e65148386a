/*
 * Accessor contract for a service result. State and state reason are each exposed both as an
 * object and as a Long id, together with comments and a date. __setDaoSession hands the
 * implementation a greenDAO DaoSession.
 */
package com.valvodex.spaintir.model;

import java.util.Date;

public interface IResultadoServicio {
    public void setTipoEstado(com.valvodex.spaintir.model.TipoEstado param);

    public TipoEstado getTipoEstado();

    public void setTipoEstadoRazon(com.valvodex.spaintir.model.TipoEstadoRazon param);

    public Long getIdTipoEstadoRazon();

    public void setIdTipoEstadoRazon(Long param);
    public Long getIdTipoEstado();

    public void setIdTipoEstado(Long param);

    public TipoEstadoRazon getTipoEstadoRazon();

    public String getComentarios();

    public void setComentarios(String param);

    public Date getFecha();

    public void setFecha(Date param);

    public void __setDaoSession(DaoSession daoSession);
}
