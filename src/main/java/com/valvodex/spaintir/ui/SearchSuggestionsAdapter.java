/*
 * Feeds search suggestions into a two-line list item from a greenDAO query instead of a database
 * cursor. Each filter run makes runQueryOnBackgroundThread wrap the constraint in an in-memory
 * cursor. For constraints of two or more characters, that cursor asks the subclass for a base
 * query, lets it add the filter, and keeps at most ten results. The cursor exposes _id from the
 * document id, plus two strings the subclass supplies, which are shown in text1 and text2.
 */
package com.valvodex.spaintir.ui;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.util.Log;

import com.valvodex.spaintir.model.IDocument;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public abstract class SearchSuggestionsAdapter<T extends IDocument> extends SimpleCursorAdapter {
    /**
     * CursorAdapter needs an "_id" column. These positions (0, 1, 2) are the indexes getString
     * receives, for example 1 for the first text line.
     */
    private static final String[] mFields = { "_id", "result", "result2" };
    private static final String[] mVisible = { "result", "result2" };
    private static final int[] mViewIds = {android.R.id.text1, android.R.id.text2};

    class SuggestionsCursor<T extends IDocument> extends AbstractCursor {
        private SearchSuggestionsAdapter<T> parent;
        private List<T> mResults;

        public SuggestionsCursor(CharSequence constraint, SearchSuggestionsAdapter<T> parent) {
            this.parent = parent;
            // Empty or one-character constraints leave mResults null, so the cursor reports zero
            // rows; a failed query is logged and also gives an empty cursor.
            if (!TextUtils.isEmpty(constraint) && constraint.length() > 1) {
                try {
                    QueryBuilder<T> query = this.parent.getQuery(-1);
                    parent.filterBy(query, constraint);
                    mResults = query.limit(10).list();

                } catch (Exception ex) {
                    Log.e("SUGGESTION", "Unable to search data", ex);
                }
            }
        }

        @Override
        public int getCount() {
            return mResults != null ? mResults.size() : 0;
        }

        @Override
        public String[] getColumnNames() {
            return mFields;
        }

        @Override
        public long getLong(int columnIndex) {
            if (columnIndex == 0) {
                // Only column 0 is numeric; getPosition is the row AbstractCursor currently points
                // at.
                return mResults.get(getPosition()).getId();
            }
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public String getString(int columnIndex) {
            T obj = mResults.get(getPosition());
            return parent.getString(obj, columnIndex);
        }

        @Override
        public short getShort(int columnIndex) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public int getInt(int columnIndex) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public float getFloat(int columnIndex) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public double getDouble(int columnIndex) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public boolean isNull(int columnIndex) {
            // No column is reported as null, so the adapter always binds the returned strings.
            return false;
        }

    }

    public SearchSuggestionsAdapter(Context context) {
        // Starts with no cursor; one arrives when filtering runs.
        super(context, android.R.layout.simple_list_item_2, null, mVisible, mViewIds, 0);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return new SuggestionsCursor<>(constraint, this);
    }

    public abstract QueryBuilder<T> getQuery(int id);

    public abstract String getString(T result, int columnIndex);

    public abstract void filterBy(QueryBuilder<T> query, CharSequence constraint);

}
