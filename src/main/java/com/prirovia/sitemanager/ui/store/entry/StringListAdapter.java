/*
 * Autocomplete adapter that shows each string in a one-line list row and keeps the list it was
 * given, so callers can test membership through getItems.
 */
package com.prirovia.sitemanager.ui.store.entry;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class StringListAdapter extends ArrayAdapter<String> {
    private List<String> items;

    public StringListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }
}
