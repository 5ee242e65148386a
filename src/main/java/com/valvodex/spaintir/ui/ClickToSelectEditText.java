/*
 * An EditText that behaves as a picker. The constructor turns off focus and long-click and sends
 * taps to showList, which opens an AlertDialog that lists the adapter's items under the hint as
 * its title. Choosing a row writes String.valueOf(item) into the field and then calls the listener
 * with the item and its index. Taps do nothing until setAdapter has been called, because showList
 * returns early while the adapter is null.
 */
package com.valvodex.spaintir.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import com.valvodex.spaintir.R;

/**
 * Read-only field that opens a list of the adapter's items when tapped; the picked item is shown
 * as text and reported to the OnItemSelectedListener.
 */
public class ClickToSelectEditText<T> extends AppCompatEditText {

    public interface OnItemSelectedListener<T> {
        void onItemSelectedListener(T item, int selectedIndex);
    }

    private ArrayAdapter<T> mAdapter;
    private CharSequence mHint;
    private OnItemSelectedListener<T> onItemSelectedListener;

    public ClickToSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captures the hint set in the layout attributes, so the dialog has a title even if
        // setmHint is never called.
        mHint = getHint();
        // No keyboard: the value is only chosen from the list.
        setFocusable(false);
        setLongClickable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showList();
            }
        });
    }

    public void setmHint(int resId) {
        // Updates both the stored title and the visible hint, so the two stay the same.
        mHint = getContext().getString(resId);
        setHint(mHint);
    }

    public void setAdapter(ArrayAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        onItemSelectedListener = listener;
    }

    private void showList() {
        if (mAdapter == null)
            return;
        new AlertDialog.Builder(getContext(), R.style.AppThemeAlertDialogStyle)
                .setTitle(mHint)
                .setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedIndex) {
                        T item = mAdapter.getItem(selectedIndex);
                        // String.valueOf shows the item's toString result, and a null item shows
                        // "null".
                        setText(String.valueOf(item));
                        if (onItemSelectedListener != null)
                            onItemSelectedListener.onItemSelectedListener(item, selectedIndex);
                    }
                })
                .show();
    }
}
