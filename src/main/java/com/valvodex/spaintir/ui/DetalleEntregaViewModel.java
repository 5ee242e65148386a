/*
 * Turns one delivery, its route sheet and its optional state into display strings for a detail
 * screen. Most getters check that the related id is set and the related object is loaded before
 * reading a name, and otherwise fall back to " - ", or to "#bababa" for the color. The entrega
 * must be set before any getter that reads it, since none null-checks it; the route sheet and
 * state may stay null.
 */
package com.valvodex.spaintir.ui;

import android.content.Context;
import android.text.TextUtils;

import com.valvodex.spaintir.R;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.HojaRuta;

public class DetalleEntregaViewModel {
    private HojaRuta hojaRuta;
    private Entrega entrega;
    private EntregaEstado estadoEntrega;

    public boolean hasEstado() { return estadoEntrega != null; }

    public Entrega getEntrega() {
        return entrega;
    }

    public void setEntrega(Entrega entrega) {
        this.entrega = entrega;
    }

    public HojaRuta getHojaRuta() {
        return hojaRuta;
    }

    public void setHojaRuta(HojaRuta hojaRuta) {
        this.hojaRuta = hojaRuta;
    }

    public EntregaEstado getEstadoEntrega() {
        return estadoEntrega;
    }

    public void setEstadoEntrega(EntregaEstado estadoEntrega) {
        this.estadoEntrega = estadoEntrega;
    }

    public String getValorHojaRuta() {
        if(hojaRuta != null)
            return hojaRuta.getIdentificador();
        return " - ";
    }

    public String getValorTipoServicio() {
        if(Util.hasValue( entrega.getIdTipoServicio() ) && entrega.getTipoServicio() != null)
            return entrega.getTipoServicio().getNombre();
        return " - ";
    }

    public String getValorOficina() {
        if(Util.hasValue( entrega.getIdOficina() ) && entrega.getOficina() != null)
            return entrega.getOficina().getNombre();
        return " - ";
    }

    public String getDireccionValue() {
        if(Util.hasValue( entrega.getIdDireccion() ) && entrega.getDireccion() != null) {
            String pais = "";
            if(Util.hasValue(entrega.getDireccion().getIdPais()) && entrega.getDireccion().getPais() != null)
                pais = entrega.getDireccion().getPais().getNombre();
            // Yields the full address, then a newline and "locality, postcode, country"; with no
            // country loaded the line still ends in ", " after the postcode.
            return String.format("%s\n%s, %s, %s",
                    entrega.getDireccion().getDireccionCompleta(),
                    entrega.getDireccion().getLocalidad(),
                    entrega.getDireccion().getCodigoPostal(),
                    pais);
        }
        return " - ";
    }

    public String getClienteValue() {
        if(Util.hasValue( entrega.getIdCliente() ) && entrega.getCliente() != null)
            return entrega.getCliente().getNombre();
        return " - ";
    }

    public String getTipoEstadoValor() {
        // A state counts as usable only when it exists, its type id is positive and its type is
        // loaded; the same three-part test guards every state getter below.
        if(estadoEntrega != null && Util.getLong(estadoEntrega.getIdTipoEstado()) > 0 && estadoEntrega.getTipoEstado() != null)
            return estadoEntrega.getTipoEstado().getNombre();
        return " - ";
    }

    /**
     * Falls back to "#bababa" both when no usable state exists and when the state type has an
     * empty color.
     */
    public String getTipoEstadoColor() {
        if(estadoEntrega != null && Util.getLong(estadoEntrega.getIdTipoEstado()) > 0 && estadoEntrega.getTipoEstado() != null)
            if(!TextUtils.isEmpty( estadoEntrega.getTipoEstado().getColor() ))
                return estadoEntrega.getTipoEstado().getColor();

        return "#bababa";
    }

    /**
     * Joins goods type, package type, ADR name and weight with " - ", adding the separator only
     * once text is already present. For example, goods "Carga", packages "2 cajas", no ADR and a
     * weight printing as 15 give "Carga - 2 cajas - 15 Kg"; with no goods type the same data gives
     * "2 cajas - 15 Kg".
     */
    public CharSequence getTipoMercanciaValor() {
        String res = "";
        if(Util.hasValue( entrega.getIdTipoMercancia() ) && entrega.getTipoMercancia() != null)
            res = entrega.getTipoMercancia().getNombre();
        if(!TextUtils.isEmpty(res) && !TextUtils.isEmpty(entrega.getTipoBultos()))
            res += " - " + entrega.getTipoBultos();
        else if(entrega.getTipoBultos() != null)
            res += entrega.getTipoBultos();

        if(Util.hasValue( entrega.getIdTipoADR() ) && entrega.getTipoADR() != null) {
            if(!TextUtils.isEmpty(res) && ! TextUtils.isEmpty(entrega.getTipoADR().getNombre()))
                res += " - " + entrega.getTipoADR().getNombre();
            else if(entrega.getTipoADR().getNombre() != null)
                res += entrega.getTipoADR().getNombre();
        }

        // intValue truncates, so a weight between 0 and 1, such as 0.5, becomes 0 and is left out.
        if(entrega.getPesoTotal().intValue() > 0) {
            if(!TextUtils.isEmpty(res))
                res += " - " + entrega.getPesoTotal().toString() + " Kg";
            else
                res += entrega.getPesoTotal().toString() + " Kg";
        }

        if(TextUtils.isEmpty(res))
            return " - ";
        return res;
    }

    /**
     * With no usable state this reports closed, so a delivery without state is treated as closed.
     */
    public boolean IsEstadoCerrado() {
        if(estadoEntrega != null && Util.getLong(estadoEntrega.getIdTipoEstado()) > 0 && estadoEntrega.getTipoEstado() != null)
            return estadoEntrega.getTipoEstado().getCerrado();
        return true;
    }

    /**
     * Returns an empty string when there is no usable state. The reason line is added only when
     * IdTipoEstadoRazon is positive and the reason is loaded.
     */
    public CharSequence getServicioReporte(Context ctx) {
        String res = "";
        if(estadoEntrega != null && Util.getLong(estadoEntrega.getIdTipoEstado()) > 0 && estadoEntrega.getTipoEstado() != null) {
            if(Util.getLong(estadoEntrega.getIdTipoEstadoRazon()) > 0 && estadoEntrega.getTipoEstadoRazon() != null)
                res = ctx.getString(R.string.reservas) + ": " +
                        estadoEntrega.getTipoEstadoRazon().getNombre() + "\n";

            // reportado_xx is used as a format string whose single argument is the state date;
            // comentarios is concatenated as is, so a null shows as the text null.
            String strDate = String.format( ctx.getString(R.string.reportado_xx), estadoEntrega.getFecha());
            res += strDate + "\n";
            res += ctx.getString(R.string.observaciones) + ": " + estadoEntrega.getComentarios();
        }

        return res;
    }

    /**
     * Compares the office id with 0 directly instead of using Util.hasValue as getValorOficina
     * does.
     */
    public String getCodigoOficina() {
        if(entrega.getIdOficina() > 0 && entrega.getOficina() != null)
            return entrega.getOficina().getCodigo();
        return " - ";
    }

    /**
     * Unlike getNombreDireccionValue, this returns the phone even when empty or null, without the
     * " - " fallback.
     */
    public String getTelefonoValue() {
        if(Util.hasValue( entrega.getIdDireccion() ) && entrega.getDireccion() != null)
            return entrega.getDireccion().getTelefono();
        return " - ";
    }

    public String getNombreDireccionValue() {
        if(Util.hasValue( entrega.getIdDireccion() ) && entrega.getDireccion() != null) {
            if(!TextUtils.isEmpty( entrega.getDireccion().getNombre()))
                return entrega.getDireccion().getNombre();
        }
        return " - ";

    }
}
