/*
 * Looks up the row views of a service list layout once per holder, so the adapter can bind them
 * without repeated searches. The second subtitle and its two icons are looked up only when the
 * layout contains lblSubtitulo2. Otherwise they stay null, which is why the adapter checks that
 * field before touching them.
 */
package com.valvodex.spaintir.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvodex.spaintir.R;

public class ServiceListViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

    public ImageView imgEstado;
    public TextView lblTitulo;
    public TextView lblSubtitulo;
    public TextView lblSubtitulo2;
    public TextView lblTipoMercancia;
    public ImageView imgSar;
    public ImageView imgUrgente;
    public ImageView imgDestinatario;
    public ImageView imgObservaciones;
    /**
     * Container whose background the adapter switches for the selection highlight.
     */
    public RelativeLayout holderRow;


    public ServiceListViewHolder(View v) {
        super(v);
        imgEstado = (ImageView) v.findViewById(R.id.imgEstado);
        lblTitulo = (TextView) v.findViewById(R.id.lblTitulo);
        lblSubtitulo = (TextView) v.findViewById(R.id.lblSubtitulo);
        lblTipoMercancia = (TextView) v.findViewById(R.id.lblTipoMercancia);
        imgSar = (ImageView) v.findViewById(R.id.imgSar);
        imgUrgente = (ImageView) v.findViewById(R.id.imgUrgente);
        holderRow = (RelativeLayout) v.findViewById(R.id.holderRow);

        // Only the extended layout has the second subtitle and its icons
        TextView l = (TextView) v.findViewById(R.id.lblSubtitulo2);

        if (l != null) {
            lblSubtitulo2 = l;
            imgObservaciones = (ImageView) v.findViewById(R.id.imgObservaciones);
            imgDestinatario = (ImageView) v.findViewById(R.id.imgDestinatario);
        }

    }


    /**
     * The callback adds no menu entries.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

}
