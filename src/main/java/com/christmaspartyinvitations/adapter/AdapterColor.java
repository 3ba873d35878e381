/*
 * Feeds a grid with one square swatch per entry of an int array. Each cell is a plain View, 48 dp
 * square, backed by a fresh GradientDrawable filled with that entry and edged in gray. The item is
 * the colour itself and the id is its position.
 */
package com.christmaspartyinvitations.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * One bordered swatch per colour.
 */
public class AdapterColor extends BaseAdapter {

    private final Context context;
    private final int[] colors;

    public AdapterColor(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 48 dp in pixels: at density 2.0 the swatch is 96 by 96 px. Only new views are sized
            // here; a recycled view keeps the size it already has.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            convertView = new View(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // A new drawable is made on every bind, so a recycled view never keeps its earlier colour.
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(colors[position]);
        swatch.setStroke(4, Color.GRAY);
        convertView.setBackground(swatch);
        return convertView;
    }
}
