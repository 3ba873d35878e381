/*
 * Lists font file names and draws each row's sample text in that font, loaded from the assets Font
 * folder. The row's TextView carries the file name as its tag, so a click handler can tell which
 * font was picked.
 */
package com.christmaspartyinvitations.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnerix.christmaspartyinvitations.R;

/**
 * A sample in each font of assets/Font; the sample is tagged with the font's file name.
 */
public class AdapterFont extends ArrayAdapter<String> {

    public AdapterFont(Context context, String[] fonts) {
        super(context, 0, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_font, parent, false);
        }
        TextView sample = (TextView) convertView.findViewById(R.id.itemfont);
        sample.setTag(getItem(position));
        // The Typeface is built from the asset on every bind, recycled rows included; the name
        // "a.ttf" loads assets/Font/a.ttf.
        sample.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Font/" + getItem(position)));
        return convertView;
    }
}
