/*
 * Builds the display data for one service-list row from either an Entrega or a Recogida. The
 * client name, subtitle, goods type, flags, status icon and status colour are all resolved at
 * construction time. Status lookups go through the ResourceAdapter singleton and the application's
 * DAO session, and a missing status falls back to status id 0. Afterwards, update and setEstado
 * replace the status and recompute the icon and colour, while the selected flag is set and cleared
 * by the list adapter.
 */
package com.valvodex.spaintir.ui;

import android.graphics.Color;
import android.text.TextUtils;

import com.valvodex.spaintir.R;
import com.valvodex.spaintir.engine.MainApplication;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.IDocument;
import com.valvodex.spaintir.model.IResultadoServicio;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaEstado;

import java.util.Formatter;

public class ServiceListViewItem {

    private String titulo;
    /**
     * Document id, returned by the adapter as the row's item id.
     */
    private Long id;

    private String subTitulo;
    /**
     * Only the Recogida constructor sets this, so it stays null for Entrega rows.
     */
    private String subTitulo2;
    private String tipoMercancia;

    private IDocument doc;
    private IResultadoServicio estado;

    private boolean urgente;
    private boolean sar;
    /**
     * Only the Recogida constructor can set these two flags, so Entrega rows always report false.
     */
    private boolean destinatario = false;
    private boolean observaciones = false;


    private int estadoIcon;

    private boolean selected = false;

    /**
     * Parsed colour int used to paint the status icon background.
     */
    private int color;

    public ServiceListViewItem(MainApplication application, Entrega e) {

        this.doc = e;
        this.id = e.getId();

        ResourceAdapter ra = ResourceAdapter.getInstance();
        this.titulo = Util.getCliente(e, application.getDAOSession());


        // A service dated before today gets its day and month prefixed: %te prints the day without
        // padding and %tm prints the two-digit month.
        if (e.getFechaServicio().before(application.getToday())) {
            Formatter formatter = new Formatter();
            // Without explicit indexes the three specifiers consume the arguments in order, so the
            // date is passed twice; %2s pads the Util.formatExpedicion text to at least two
            // characters.
            this.setSubTitulo(formatter.format("%te/%tm, %2s", e.getFechaServicio(), e.getFechaServicio(), Util.formatExpedicion(e)).toString());
            formatter.close();
        } else {
            this.setSubTitulo(Util.formatExpedicion(e));
        }

        estado = ra.getEntregaEstado(e, application.getDAOSession(), true);
        // A null status falls back to id 0 for both the icon lookup and the colour lookup.
        this.setEstadoIcon(ra.getTipoEstadoIcon((estado != null) ? estado.getIdTipoEstado() : 0));


        this.setTipoMercancia(ra.getTipoMercanciaName(e.getIdTipoMercancia()));
        this.setUrgente(e.getUrgente());
        this.setSar(e.getSAR());

        // Color.parseColor throws IllegalArgumentException if the returned string is not a colour
        // it recognises.
        this.color = Color.parseColor(ra.getTipoEstadoIconColor((estado != null) ? estado.getIdTipoEstado() : 0));

    }

    public ServiceListViewItem(MainApplication application, Recogida e) {

        this.doc = e;
        this.id = e.getId();

        ResourceAdapter ra = ResourceAdapter.getInstance();

        this.titulo = Util.getCliente(e, application.getDAOSession());


        if (e.getFechaServicio().before(application.getToday())) {
            Formatter formatter = new Formatter();
            // Explicit indexes reuse argument 1 for both day and month, followed by the two
            // schedule values joined with ' - '.
            this.setSubTitulo(formatter.format("%1$te/%1$tm, %2$s - %3$s", e.getFechaServicio(), e.getHorarioManana(), e.getHorarioTarde()).toString());
            formatter.close();
        } else {
            this.setSubTitulo(String.format("%1$s - %2$s", e.getHorarioManana(), e.getHorarioTarde()));
        }

        // Joins the localised bultos label, the package count and type, and the total weight; for
        // example, count 3, type X and weight 12.5 give '<label> 3-X, 12.5 Kg'.
        this.setSubTitulo2(String.format("%1$s %2$s-%3$s, %4$s Kg", application.getBaseContext().getString(R.string.bultos), e.getNumeroBultos(), e.getTipoBultos(), e.getPesoTotal()));


        estado = ra.getRecogidaEstado(e, application.getDAOSession(), true);
        this.setEstadoIcon(ra.getTipoEstadoIcon((estado != null) ? estado.getIdTipoEstado() : 0));


        this.setTipoMercancia(ra.getTipoMercanciaName(e.getIdTipoMercancia()));
        this.setUrgente(e.getUrgente());
        this.setSar(e.getSAR());

        this.color = Color.parseColor(ra.getTipoEstadoIconColor((estado != null) ? estado.getIdTipoEstado() : 0));

        // Non-empty observation text, and a recipient address id that Util.hasValue accepts,
        // switch on the matching icons in the extended row.
        if (!TextUtils.isEmpty(e.getObservaciones())) {
            observaciones = true;
        }

        if (Util.hasValue(e.getIdDireccionDestinatario())) {
            destinatario = true;
        }

    }

    /**
     * Unlike setEstado, this reads the status type object directly with no id-0 fallback, so es
     * and its status type must be present, and it takes the colour string from that object rather
     * than from ResourceAdapter.
     */
    public void update(Entrega e, EntregaEstado es) {
        this.estado = es;
        this.setEstadoIcon(ResourceAdapter.getInstance().getTipoEstadoIcon(es.getTipoEstado()));

        this.color = Color.parseColor(es.getTipoEstado().getColor());

    }

    public Long getId() {
        return id;
    }

    public IDocument getIDocument(){
        return doc;
    }

    public IResultadoServicio getEstado(){
        return estado;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSubTitulo2() {
        return subTitulo2;
    }

    public void setSubTitulo2(String subTitulo2) {
        this.subTitulo2 = subTitulo2;
    }

    public String getSubTitulo() {
        return subTitulo;
    }

    public void setSubTitulo(String subTitulo) {
        this.subTitulo = subTitulo;
    }

    public boolean isUrgente() {
        return urgente;
    }

    public void setUrgente(boolean urgente) {
        this.urgente = urgente;
    }

    public boolean isSar() {
        return sar;
    }

    public void setSar(boolean sar) {
        this.sar = sar;
    }

    public String getTipoMercancia() {
        return tipoMercancia;
    }

    public void setTipoMercancia(String tipoMercancia) {
        this.tipoMercancia = tipoMercancia;
    }

    public int getEstadoIcon() {
        return estadoIcon;
    }

    public void setEstadoIcon(int estadoIcon) {
        this.estadoIcon = estadoIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public int getColor() {
        return color;
    }

    /**
     * Uses the same icon and colour derivation as the constructors, including id 0 when estado is
     * null.
     */
    public void setEstado(IResultadoServicio estado) {
        ResourceAdapter ra = ResourceAdapter.getInstance();
        this.estado = estado;


        this.setEstadoIcon(ra.getTipoEstadoIcon((estado != null) ? estado.getIdTipoEstado() : 0));
        this.color = Color.parseColor(ra.getTipoEstadoIconColor((estado != null) ? estado.getIdTipoEstado() : 0));
    }

    public boolean hasObservaciones(){
        return observaciones;
    }

    public boolean hasDestinatario(){
        return destinatario;
    }

}
