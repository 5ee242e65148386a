/*
 * Turns one pickup, its route sheet and its optional state into display strings, covering both the
 * pickup address and a separate recipient address. As in the delivery view, most getters require
 * the related id set and the object loaded, and the recogida must be set before any getter that
 * reads it, since none null-checks it. Fallback values differ by getter: some return " - ", others
 * "       - " with leading spaces, the color getter "#bababa" and the enum-id getter 0.
 */
package com.valvodex.spaintir.ui;

import android.content.Context;
import android.text.TextUtils;

import com.valvodex.spaintir.R;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.HojaRuta;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaEstado;

public class DetalleRecogidaViewModel {

    private HojaRuta hojaRuta;
    private Recogida recogida;
    private RecogidaEstado estadoRecogida;

    public boolean hasEstado() { return estadoRecogida != null; }

    public Recogida getRecogida() {
        return recogida;
    }

    public void setRecogida(Recogida recogida) {
        this.recogida = recogida;
    }

    public HojaRuta getHojaRuta() {
        return hojaRuta;
    }

    public void setHojaRuta(HojaRuta hojaRuta) {
        this.hojaRuta = hojaRuta;
    }

    public RecogidaEstado getEstadoRecogida() {
        return estadoRecogida;
    }

    public void setEstadoRecogida(RecogidaEstado estadoRecogida) {
        this.estadoRecogida = estadoRecogida;
    }

    public String getValorHojaRuta() {
        if(hojaRuta != null)
            return hojaRuta.getIdentificador();
        return " - ";
    }

    /**
     * Tests the id with > 0 directly, as do the office, client and goods-type getters, while
     * address and ADR checks go through Util.hasValue.
     */
    public String getValorTipoServicio() {
        if(recogida.getIdTipoServicio() > 0 && recogida.getTipoServicio() != null)
            return recogida.getTipoServicio().getNombre();
        return "       - ";
    }

    public String getValorOficina() {
        if(recogida.getIdOficina() > 0 && recogida.getOficina() != null)
            return recogida.getOficina().getNombre();
        return "       - ";
    }

    public String getDireccionValue() {
        if(Util.hasValue( recogida.getIdDireccion() ) && recogida.getDireccion() != null) {
            String pais = "";
            if(Util.hasValue( recogida.getDireccion().getIdPais() ) && recogida.getDireccion().getPais() != null)
                pais = recogida.getDireccion().getPais().getNombre();
            // Same layout as the delivery address, except no space follows the last comma, giving
            // "postcode,country"; with no country loaded the line ends in a bare comma.
            return String.format("%s\n%s, %s,%s",
                recogida.getDireccion().getDireccionCompleta(),
                recogida.getDireccion().getLocalidad(),
                recogida.getDireccion().getCodigoPostal(),
                pais);
        }
        return "       - ";
    }

    public String getClienteValue() {
        if(recogida.getIdCliente() > 0 && recogida.getCliente() != null)
            return recogida.getCliente().getNombre();
        return "       - ";
    }

    public String getTipoEstadoValor() {
        // Compares the state type id directly with 0, whereas IsEstadoCerrado and
        // getServicioReporte pass it through Util.getLong first.
        if(estadoRecogida != null && estadoRecogida.getIdTipoEstado() > 0 && estadoRecogida.getTipoEstado() != null)
            return estadoRecogida.getTipoEstado().getNombre();
        return "       - ";
    }

    /**
     * Returns the state type's enum id, or 0 when no usable state exists.
     */
    public  int getTipoEstadoEnumId() {
        if(estadoRecogida != null && estadoRecogida.getIdTipoEstado() > 0 && estadoRecogida.getTipoEstado() != null)
            return estadoRecogida.getTipoEstado().getEnumId();
        return 0;
    }

    /**
     * Falls back to "#bababa" when no usable state exists or its type has an empty color.
     */
    public String getTipoEstadoColor() {
        if(estadoRecogida != null && estadoRecogida.getIdTipoEstado() > 0 && estadoRecogida.getTipoEstado() != null)
            if(!TextUtils.isEmpty( estadoRecogida.getTipoEstado().getColor() ))
                return estadoRecogida.getTipoEstado().getColor();

        return "#bababa";
    }

    /**
     * Builds the same " - "-joined summary as the delivery view: goods type, package type, ADR
     * name, then weight in Kg when its integer part is positive. For example, no goods type,
     * packages "3 sacos", ADR name "X" and a weight printing as 40 give "3 sacos - X - 40 Kg".
     */
    public CharSequence getTipoMercanciaValor() {
        String res = "";
        if(recogida.getIdTipoMercancia() > 0 && recogida.getTipoMercancia() != null)
            res = recogida.getTipoMercancia().getNombre();
        if(!TextUtils.isEmpty(res) && !TextUtils.isEmpty(recogida.getTipoBultos()))
            res += " - " + recogida.getTipoBultos();
        else if(recogida.getTipoBultos() != null)
            res += recogida.getTipoBultos();

        if(Util.hasValue( recogida.getIdTipoADR() ) && recogida.getTipoADR() != null) {
            if(!TextUtils.isEmpty(res) && ! TextUtils.isEmpty(recogida.getTipoADR().getNombre()))
                res += " - " + recogida.getTipoADR().getNombre();
            else if(recogida.getTipoADR().getNombre() != null)
                res += recogida.getTipoADR().getNombre();
        }

        if(recogida.getPesoTotal().intValue() > 0) {
            if(!TextUtils.isEmpty(res))
                res += " - " + recogida.getPesoTotal().toString() + " Kg";
            else
                res += recogida.getPesoTotal().toString() + " Kg";
        }

        if(TextUtils.isEmpty(res))
            return " - ";
        return res;
    }

    /**
     * Reports closed when no usable state exists.
     */
    public boolean IsEstadoCerrado() {
        if(estadoRecogida != null && Util.getLong(estadoRecogida.getIdTipoEstado()) > 0 && estadoRecogida.getTipoEstado() != null)
            return estadoRecogida.getTipoEstado().getCerrado();
        return true;
    }

    /**
     * Returns an empty string when there is no usable state. The reason line appears only when
     * IdTipoEstadoRazon is positive and the reason is loaded.
     */
    public CharSequence getServicioReporte(Context ctx) {
        String res = "";
        if(estadoRecogida != null && Util.getLong(estadoRecogida.getIdTipoEstado()) > 0 && estadoRecogida.getTipoEstado() != null) {
            if(Util.getLong(estadoRecogida.getIdTipoEstadoRazon()) > 0 && estadoRecogida.getTipoEstadoRazon() != null)
                res = ctx.getString(R.string.reservas) + ": " +
                        estadoRecogida.getTipoEstadoRazon().getNombre() + "\n";
            // The state date is the single format argument of reportado_xx; a null comentarios
            // prints as the text null.
            String strDate = String.format( ctx.getString(R.string.reportado_xx), estadoRecogida.getFecha() );
            res += strDate + "\n";
            res += ctx.getString(R.string.observaciones) + ": " + estadoRecogida.getComentarios();
        }

        return res;
    }

    public String getCodigoOficina() {
        if(recogida.getIdOficina() > 0 && recogida.getOficina() != null)
            return recogida.getOficina().getCodigo();
        return " - ";
    }

    /**
     * Returns " - " for an empty phone as well as for a missing address, unlike the delivery view.
     */
    public String getTelefonoValue() {
        if(Util.hasValue( recogida.getIdDireccion() ) && recogida.getDireccion() != null)
            if(!TextUtils.isEmpty( recogida.getDireccion().getTelefono()))
                return recogida.getDireccion().getTelefono();
        return " - ";
    }
    /**
     * Reads the recipient address rather than the pickup address, with the same empty-phone
     * fallback.
     */
    public String getTelefonoDestinatarioValue() {
        if(Util.hasValue( recogida.getIdDireccionDestinatario() ) && recogida.getDireccionDestinatario() != null)
            if(!TextUtils.isEmpty( recogida.getDireccionDestinatario().getTelefono()))
                return recogida.getDireccionDestinatario().getTelefono();
        return " - ";
    }

    /**
     * Formats the recipient address in the same layout as getDireccionValue, including the missing
     * space before the country.
     */
    public String getDireccionDestinatarioValue() {
        if(Util.hasValue( recogida.getIdDireccionDestinatario() ) && recogida.getDireccionDestinatario() != null) {
            String pais = "";
            if(Util.hasValue(recogida.getDireccionDestinatario().getIdPais()) && recogida.getDireccionDestinatario().getPais() != null)
                pais = recogida.getDireccionDestinatario().getPais().getNombre();
            return String.format("%s\n%s, %s,%s",
                    recogida.getDireccionDestinatario().getDireccionCompleta(),
                    recogida.getDireccionDestinatario().getLocalidad(),
                    recogida.getDireccionDestinatario().getCodigoPostal(),
                    pais);
        }
        return " - ";
    }


    /**
     * Returns the recipient address name, or " - " when the address is missing or its name is
     * empty.
     */
    public String getNombreDestinatarioValue() {
        if(Util.hasValue( recogida.getIdDireccionDestinatario() ) && recogida.getDireccionDestinatario() != null) {
            if(!TextUtils.isEmpty( recogida.getDireccionDestinatario().getNombre()))
                return recogida.getDireccionDestinatario().getNombre();
        }
        return " - ";
    }

    /**
     * Same rule as getNombreDestinatarioValue, applied to the pickup address.
     */
    public String getNombreDireccionValue() {
        if(Util.hasValue( recogida.getIdDireccion() ) && recogida.getDireccion() != null) {
            if(!TextUtils.isEmpty( recogida.getDireccion().getNombre()))
                return recogida.getDireccion().getNombre();
        }
        return " - ";
    }
}
