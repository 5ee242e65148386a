/*
 * A TextView that loads its typeface from a font file in the app's assets, named by the DBTextView
 * styleable attribute or else a default file; the single-argument constructor applies no font.
 */
package com.valvodex.spaintir.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.valvodex.spaintir.R;

public class DBTextView extends TextView {

    public DBTextView(Context context) {
        super(context);
    }

    public DBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public DBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.DBTextView);
        String customFont = null;
        // Index 0 is the first attribute of the DBTextView styleable; when it is absent the
        // default asset name is used.
        if (ta.hasValue(0)) {
            customFont = ta.getString(0);
        }
        else
        {
            customFont = "db_head_black.ttf";
        }

        setCustomFont(ctx, customFont);
        // The TypedArray is returned to the shared pool after it has been read.
        ta.recycle();
    }

    /**
     * Returns false and keeps the current typeface when the asset can't be loaded; a new Typeface
     * is created on every call.
     */
    public boolean setCustomFont(Context ctx, String fontName) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), fontName);
        } catch (Exception e) {
            Log.e("DBTextView", "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface(tf);
        return true;
    }

}
