/*
 * Turns each name into a grid cell: a recycled or newly inflated item view whose image view is
 * tagged with the name and filled by the shared ImageLoader from the app's assets. The loader must
 * already be initialised, which InvitationApplication does at start.
 */
package com.christmaspartyinvitations.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.christmaspartyinvitations.R;

/**
 * One image per name, from assets://<folder>/<name>; the image view is tagged with its name.
 */
public class AdapterGrid extends ArrayAdapter<String> {

    private final String folder;
    private final DisplayImageOptions options;

    public AdapterGrid(Context context, String[] names, String folder, DisplayImageOptions options) {
        super(context, 0, names);
        this.folder = folder;
        this.options = options;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells arrive in convertView, so inflation happens only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.itmimg1);
        image.setTag(getItem(position));
        ImageLoader.getInstance().displayImage("assets://" + folder + "/" + getItem(position), image, options);
        return convertView;
    }
}
