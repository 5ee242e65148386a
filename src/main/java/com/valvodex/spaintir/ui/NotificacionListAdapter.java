/*
 * Binds a list of Notificacion records to message rows in a RecyclerView. Each row is aligned,
 * coloured and shaped by whether the message is to the client, and shows only the time for today's
 * messages or day, month and time for older ones. onCreateViewHolder inflates rows and captures
 * the Context that binding later uses for colours and margins, so a holder must be created before
 * any bind. Binding also records the first unread position it meets, and the adapter offers id
 * lookups and removal by position.
 */
package com.valvodex.spaintir.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvodex.spaintir.R;
import com.valvodex.spaintir.engine.Util;
import com.valvodex.spaintir.model.IDocument;
import com.valvodex.spaintir.model.Notificacion;

import java.util.Calendar;
import java.util.List;

public class NotificacionListAdapter extends RecyclerView.Adapter<NotificacionListViewHolder>{

    private List<Notificacion> mDataset;
    private Context _context;
    /**
     * Set once, the first time an unread row is bound, and never reset. It therefore follows
     * binding order rather than a scan of the list, and it is not adjusted after removals.
     */
    private int firstUnreaded = -1;

    /**
     * Midnight of the day the adapter was built. It is not refreshed, so after midnight the
     * previous day's messages still show time only.
     */
    private final Calendar startToday;


    public NotificacionListAdapter(List<Notificacion> dataset){
        mDataset = dataset;
        startToday = Calendar.getInstance();
        startToday.set(Calendar.HOUR_OF_DAY, 0);
        startToday.set(Calendar.MINUTE, 0);
        startToday.set(Calendar.SECOND, 0);
        startToday.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Guards every position-based access: returns false for negative or out-of-range positions and
     * for a null or empty list.
     */
    private boolean isValidPosition(int pos) {
        if (pos < 0) { return false; }
        if (mDataset == null) { return false; }
        if (mDataset.size() <= 0) { return false; }
        if ((pos) >= mDataset.size()) { return false; }
        return true;
    }


    @Override
    public void onBindViewHolder(NotificacionListViewHolder notificacionViewHolder, int pos) {
        if (isValidPosition(pos) == false) { return; }

        Notificacion notificacion = mDataset.get(pos);
        // Example: if rows 0 to 3 are bound and row 2 is the first unread one, firstUnreaded
        // becomes 2.
        if (firstUnreaded == -1 && !notificacion.getLeida())
            firstUnreaded = pos;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notificacionViewHolder.mholderRow.getLayoutParams();
        int margenDP = 32;
        // The two calls pass opposite booleans, so which call applies 0 and which applies 32
        // follows getToClient.
        Util.setMargin(_context, params, 0, !notificacion.getToClient());
        Util.setMargin(_context, params, margenDP, notificacion.getToClient());
        // mutate() gives this row its own drawable state, so the colour and corner changes do not
        // spread to other rows sharing the background resource.
        GradientDrawable drawable = (GradientDrawable) notificacionViewHolder.mholderRow.getBackground().mutate();
        float cornerPX = 15;
        if (notificacion.getToClient()) {
            drawable.setColor(ContextCompat.getColor(_context, R.color.toClient));
            drawable.setCornerRadius(cornerPX);
            // Both the left/right and start/end rules are set and their opposites removed, because
            // a recycled row may still carry rules from the other branch.
            params.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            params.addRule( RelativeLayout.ALIGN_PARENT_START);
            params.removeRule( RelativeLayout.ALIGN_PARENT_RIGHT );
            params.removeRule( RelativeLayout.ALIGN_PARENT_END );
        }else{
            params.addRule( android.widget.RelativeLayout.ALIGN_PARENT_RIGHT );
            params.addRule( android.widget.RelativeLayout.ALIGN_PARENT_END );
            params.removeRule( RelativeLayout.ALIGN_PARENT_LEFT );
            params.removeRule( RelativeLayout.ALIGN_PARENT_START );
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // every corner is 15 px except top-right, which is 2 px.
            drawable.setCornerRadii(new float[] { cornerPX, cornerPX, 2, 2, cornerPX, cornerPX, cornerPX, cornerPX });
            drawable.setColor(ContextCompat.getColor(_context, R.color.toServer));
        }

        // Example: a message from 5 March at 14:07 shows "5/03, 14:07", and one from today at
        // 09:30 shows "09:30". The unindexed %tm also takes the first argument.
        if (notificacion.getFechaMensaje().before(startToday.getTime())) {
            notificacionViewHolder.mFecha.setText(String.format("%1$te/%tm, %1$tH:%1$tM", notificacion.getFechaMensaje()));
        } else {
            notificacionViewHolder.mFecha.setText(String.format("%1$tH:%1$tM", notificacion.getFechaMensaje()));
        }

        notificacionViewHolder.mNotificacion.setText(notificacion.getTexto());

    }

    public int getFirstUnreaded() {
        return firstUnreaded;
    }

    @Override
    public NotificacionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which needs a Context for colours and margins.
        _context = parent.getContext();
        View v = LayoutInflater.from(_context).inflate(R.layout.listview_notificacion, parent, false);
        NotificacionListViewHolder dvh = new NotificacionListViewHolder(v);
        return dvh;
    }

    @Override
    public long getItemId(int pos) {
        // Invalid positions and null records both yield id 0.
        Long id = Long.valueOf(0);
        if (isValidPosition(pos) == false) { return id; }
        Notificacion record = mDataset.get(pos);
        if (record != null) {
            id = record.getId();
        }
        return id;
    }

    public IDocument getIDocument(int pos) {
        IDocument res = null;
        if (isValidPosition(pos) == false) { return res; }
        res = mDataset.get(pos);
        return res;
    }

    public void removeAt(int position) {
        if (isValidPosition(position) == false) { return; }
        mDataset.remove(position);
        // Notifying the range after the removed row makes the following rows rebind, since each of
        // their positions dropped by one.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    public int getPosition(Long idNotificacion) {
        if (mDataset == null) { return -1; }
        // Ids that Util.getLong reports as zero or below return -1 without scanning; otherwise the
        // first entry with an equal id wins.
        if (Util.getLong(idNotificacion) <= 0) { return -1; }

        int position = 0;
        for(Notificacion entry : mDataset) {
            if (entry.getId().equals(idNotificacion)) {
                return position;
            }
            position++;
        }

        return -1;
    }
}
