/*
 * Shows a fixed array of CardLinkViewItem cards in a RecyclerView, each with a text, an icon and a
 * formatted subtitle. onCreateViewHolder inflates the card layout and keeps the parent's Context,
 * which onBindViewHolder then uses to resolve tint colours. Alert mode turns the subtitle red, and
 * also the icon when the card is enabled. A disabled card always gets the disabled tint on its
 * icon.
 */
package com.valvodex.spaintir.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.valvodex.spaintir.R;

public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.ViewHolder> {

    /**
     * Held by reference and returned as-is by getCards; a null array counts as empty.
     */
    private CardLinkViewItem[] mDataset;
    private Context _context;

    public SimpleAdapter(CardLinkViewItem[] myDataset) {
        mDataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        _context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(_context);
        // create a new view
        View v = inflater.inflate(R.layout.cardlink_view_main, parent, false);


        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions come from RecyclerView and are not range-checked here.
        holder.mTextView.setText(mDataset[position].getText());
        holder.mIcon.setImageResource(mDataset[position].getIconSrc());
        try {
            // The subtitle is used as a format string. A trailing 0 is ignored when the format
            // does not use it. If formatting fails, the subtitle is cleared and the error is logged.
            holder.mSubTitle.setText(String.format(mDataset[position].getSubTitle(), mDataset[position].getSubTitleData(), 0));
        } catch (Exception ex) {
            holder.mSubTitle.setText("");
            Crashlytics.logException(ex);
            Log.w("S_ADAPTER","Error formating " + mDataset[position].getSubTitle() + " --> " + mDataset[position].getSubTitleData());
        }

        // The subtitle colour depends only on alert mode, not on whether the card is enabled.
        if (mDataset[position].isAlertMode()) {//se pone el color ROJO al lblSubtitulo
            holder.mSubTitle.setTextColor(Color.parseColor("#ff0000"));
        } else {
            holder.mSubTitle.setTextColor(ContextCompat.getColor(_context, R.color.iconTint));
        }

        // The enabled check takes priority over alert mode: a disabled alert card gets the
        // disabled icon tint but keeps a red subtitle.
        if (mDataset[position].getEnabled()) {
            if (mDataset[position].isAlertMode()) {//se pone el color ROJO al icono
                holder.mIcon.setColorFilter(Color.parseColor("#ff0000"));
            } else {
                holder.mIcon.setColorFilter(ContextCompat.getColor(_context, R.color.iconTint));
            }
        } else {
            holder.mIcon.setColorFilter(ContextCompat.getColor(_context, R.color.iconDisable));
        }
    }

    public CardLinkViewItem[] getCards() {
        return mDataset;
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.length : 0;
    }

    /**
     * Caches the card's title, subtitle and icon views so that binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView mSubTitle;
        public ImageView mIcon;

        public ViewHolder(View v) {
            super(v);

            mTextView = (TextView) v.findViewById(R.id.lblText);
            mIcon = (ImageView) v.findViewById(R.id.cardIco);
            mSubTitle = (TextView) v.findViewById(R.id.lblSubTitle);

        }
    }
}
