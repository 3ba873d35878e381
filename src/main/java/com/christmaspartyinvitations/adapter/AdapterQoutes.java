/*
 * Lists quotes in rows inflated from item_qoute; ArrayAdapter fills each row with the item's
 * toString, which is the quote text.
 */
package com.christmaspartyinvitations.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obnerix.christmaspartyinvitations.R;

import java.util.List;

/**
 * One row per quote.
 */
public class AdapterQoutes extends ArrayAdapter<RowItem> {

    public AdapterQoutes(Context context, List<RowItem> items) {
        super(context, R.layout.item_qoute, items);
    }
}
