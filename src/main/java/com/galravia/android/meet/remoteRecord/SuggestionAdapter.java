package com.galravia.android.meet.remoteRecord;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Search suggestions: one row per cursor row, showing its SUGGEST_COLUMN_TEXT_1 text.
 */
public class SuggestionAdapter extends CursorAdapter {

    public SuggestionAdapter(Context context, Cursor cursor) {
        // Flags 0: the adapter neither requeries on its own nor registers a content observer.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, which bindView casts to.
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    /**
     * The cursor must have the text column: getColumnIndex returns -1 when it is missing.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
    }
}
