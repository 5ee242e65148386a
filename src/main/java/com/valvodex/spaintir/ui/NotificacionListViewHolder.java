/*
 * Holds the text, date and row-container views of one inflated notification row, looked up once by
 * id so the adapter can fill them on each bind.
 */
package com.valvodex.spaintir.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvodex.spaintir.R;

public class NotificacionListViewHolder extends RecyclerView.ViewHolder implements
        View.OnCreateContextMenuListener{

    public TextView mNotificacion;
    public TextView mFecha;
    public LinearLayout mholderRow;

    public NotificacionListViewHolder(View v){
        super(v);
        mNotificacion = (TextView) v.findViewById(R.id.mNotificacion);
        mFecha = (TextView) v.findViewById(R.id.mFecha);
        // The adapter reads this container's layout params as RelativeLayout params, which holds
        // only while its parent in the row layout is a RelativeLayout.
        mholderRow = (LinearLayout) v.findViewById(R.id.holderRow);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
    }
}
