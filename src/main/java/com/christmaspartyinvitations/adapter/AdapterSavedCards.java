package com.christmaspartyinvitations.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.christmaspartyinvitations.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.christmaspartyinvitations.ActivitySavedCards;
import com.obnerix.christmaspartyinvitations.ActivityShare;
import com.obnerix.christmaspartyinvitations.R;

import java.io.File;

/**
 * One image per entry of ActivitySavedCards.files; a tap opens it in the share screen.
 */
public class AdapterSavedCards extends ArrayAdapter<String> {

    private final File folder;

    public AdapterSavedCards(Context context) {
        super(context, 0, ActivitySavedCards.files);
        // This is the same folder as Constants.saveToInternalSorage, <cacheDir>/<app_name>. Each
        // entry is resolved inside it, so the list holds file names, not paths.
        folder = new File(context.getCacheDir(), context.getString(R.string.app_name));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false);
        }
        final String path = new File(folder, getItem(position)).getAbsolutePath();
        ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.itmimg1),
                Constants.options);
        // A new listener is set on every bind, so a recycled row opens the file it now shows, not
        // the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActivityShare.class);
                intent.putExtra("BITMAP_FROM", "SAVED_CARDS");
                intent.putExtra("IMAGEPATH", path);
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
