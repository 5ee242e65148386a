/*
 * Binds a list of ServiceListViewItem rows to a RecyclerView and keeps at most one selected row.
 * onCreateViewHolder inflates the layout given to the constructor and stores the parent's Context.
 * onBindViewHolder then uses that Context to resolve tint and highlight colours, so binding relies
 * on creation having run first. selectItem, removeSelected and removeAt keep the selected index in
 * step with each item's own selected flag. Each position-based accessor goes through
 * isValidPosition, so an out-of-range position yields 0, null or false instead of an exception.
 */
package com.valvodex.spaintir.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvodex.spaintir.R;
import com.valvodex.spaintir.model.IDocument;
import com.valvodex.spaintir.model.IResultadoServicio;

import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListViewHolder> {


    /**
     * The constructor keeps the caller's list reference, so removeAt and selection changes act on
     * that same list.
     */
    private List<ServiceListViewItem> mDataset;
    /**
     * Layout resource inflated for each row; the chosen layout decides whether the second-subtitle
     * views exist.
     */
    private final int _layout;
    private Context _context;

    /**
     * Index of the highlighted row, or -1 when nothing is selected.
     */
    private int selected = -1;
    /**
     * Lock object, held only while selectItem switches the selection to a different row.
     */
    private Object sync = new Object();

    // Provide a suitable constructor (depends on the kind of dataset)
    public ServiceListAdapter(List<ServiceListViewItem> myDataset, int layout) {
        mDataset = myDataset;
        _layout = layout;

    }

    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    public void onBindViewHolder(ServiceListViewHolder holder, int position) {

        // A position outside the list leaves the holder untouched, so a recycled view keeps its
        // previous content.
        if (isValidPosition(position)) {
            ServiceListViewItem item = mDataset.get(position);
            holder.imgEstado.setImageResource(item.getEstadoIcon());
            // The tag lets a handler on the status icon find the row position it belongs to.
            holder.imgEstado.setTag(position);

            // Each flag icon shows the tint colour when its flag is set and the disabled colour
            // otherwise.
            if (item.isSar()) {
                holder.imgSar.setColorFilter(ContextCompat.getColor(_context, R.color.iconTint));
            } else {
                holder.imgSar.setColorFilter(ContextCompat.getColor(_context, R.color.iconDisable));
            }

            if (item.isUrgente()) {
                holder.imgUrgente.setColorFilter(ContextCompat.getColor(_context, R.color.iconTint));
            } else {
                holder.imgUrgente.setColorFilter(ContextCompat.getColor(_context, R.color.iconDisable));
            }

            holder.lblTitulo.setText(item.getTitulo());
            holder.lblSubtitulo.setText(item.getSubTitulo());

            // lblSubtitulo2 exists only in the extended row layout, and the holder leaves the
            // observation and recipient icons null without it, so they are bound only inside this
            // check.
            if (holder.lblSubtitulo2 != null) {
                holder.lblSubtitulo2.setText(item.getSubTitulo2());
                if (item.hasObservaciones()) {
                    holder.imgObservaciones.setColorFilter(ContextCompat.getColor(_context, R.color.iconTint));
                } else {
                    holder.imgObservaciones.setColorFilter(ContextCompat.getColor(_context, R.color.iconDisable));
                }

                if (item.hasDestinatario()) {
                    holder.imgDestinatario.setColorFilter(ContextCompat.getColor(_context, R.color.iconTint));
                } else {
                    holder.imgDestinatario.setColorFilter(ContextCompat.getColor(_context, R.color.iconDisable));
                }

            }
            holder.lblTipoMercancia.setText("(" + item.getTipoMercancia() + ")");
            // Both branches set a colour, because a recycled view would otherwise keep the
            // previous row's highlight.
            if (item.isSelected()) {
                holder.holderRow.setBackgroundColor(ContextCompat.getColor(_context, R.color.item_selected));
            } else {

                holder.holderRow.setBackgroundColor(Color.WHITE);
            }

            // The status icon's background shape is recoloured with the item's status colour; any
            // other drawable type is left unchanged.
            Drawable background = holder.imgEstado.getBackground();
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background).getPaint().setColor(item.getColor());
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(item.getColor());
            }

        }
    }

    // Create new views (invoked by the layout manager)
    public ServiceListViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        // Stored for the colour lookups in onBindViewHolder.
        _context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(_context);
        // create a new view
        View v = inflater.inflate(_layout, parent, false);


        ServiceListViewHolder vh = new ServiceListViewHolder(v);

        return vh;
    }

    public boolean selectItem(int position) {

        if (isValidPosition(position)) {

            // Selecting the row that is already selected toggles it off and returns false; for
            // example, calling selectItem(3) twice leaves selected at -1.
            if (position == selected) {
                removeSelected(true);
                selected = -1;
                return false;
            } else {

                //debemos asegurarnos de que el sync se hace de forma atomica
                synchronized (sync) {


                    // Clears every item's flag without notifying, because notifyDataSetChanged
                    // below redraws all rows anyway.
                    removeSelected(false);

                    selected = position;
                    mDataset.get(position).setSelected(true);

                    notifyDataSetChanged();
                    return true;
                }
            }

        } else {
            return false;
        }
    }

    public long getItemId(int position) {
        if (isValidPosition(position)) {
            ServiceListViewItem slvi = mDataset.get(position);
            if (slvi != null) {
                return slvi.getId();
            }
        }

        // An invalid position or a null item gives id 0.
        return Long.valueOf(0);
    }

    private boolean isValidPosition(int position) {
        // True only for 0 <= position < size on a non-null list; an empty or null list rejects
        // every position.
        if (position >= 0 && mDataset != null && mDataset.size() > 0 && position < mDataset.size()) {
            return true;
        } else {
            return false;
        }
    }

    public IDocument getIDocument(int position){
        if (isValidPosition(position)) {
            ServiceListViewItem slvi = mDataset.get(position);
            if (slvi != null) {
                return slvi.getIDocument();
            }
        }

        return null;
    }

    public IResultadoServicio getEstado(int position){
        if (isValidPosition(position)) {
            ServiceListViewItem slvi = mDataset.get(position);
            if (slvi != null) {
                return slvi.getEstado();
            }
        }

        return null;
    }

    public boolean removeSelected(boolean forceNotify) {

        boolean removed = false;
        // Clears the flag on every item, not only at the stored index, and reports whether any
        // item had it set.
        for (ServiceListViewItem slvi : mDataset) {

            if (slvi.isSelected()) {
                removed = true;
            }

            slvi.setSelected(false);

        }

        // Only the stored row is redrawn, and only when a flag was actually cleared and the caller
        // asked for a notification.
        if (removed && forceNotify) {

            if (selected >= 0) {

                notifyItemChanged(selected);
            }
        }
        selected = -1;

        return removed;

    }

    /**
     * Later rows move up one index, so they are rebound to refresh their position tags. The
     * selection follows its row, and is cleared when that row is removed.
     */
    public void removeAt(int position) {

        if (isValidPosition(position)) {

            mDataset.remove(position);
            // Example: with row 5 selected, removing row 2 moves the selection to 4, and removing
            // row 5 clears it.
            if (position == selected) selected = -1; else if (position < selected) selected--;
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    /**
     * Replacing the status also recomputes the row's icon and colour; this method triggers no
     * redraw, so the change shows only after the adapter is notified.
     */
    public void setEstado(int position, IResultadoServicio iEstado) {

        if (isValidPosition(position)) {
            ServiceListViewItem slvi = mDataset.get(position);
            if (slvi != null) {
                slvi.setEstado(iEstado);
            }
        }

    }

}
