/*
 * A grid adapter fixed to the assets Stickers folder and the shared display options in Constants.
 */
package com.christmaspartyinvitations.adapter;

import android.content.Context;

import com.christmaspartyinvitations.utils.Constants;

/**
 * The stickers in assets/Stickers.
 */
public class AdapterSticker extends AdapterGrid {

    public AdapterSticker(Context context, String[] names) {
        super(context, names, "Stickers", Constants.options);
    }
}
