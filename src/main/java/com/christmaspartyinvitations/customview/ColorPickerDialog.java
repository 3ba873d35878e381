/*
 * Shows a titleless dialog with a four-column grid of the swatches in Constants.color. The grid's
 * padding is painted in the initial colour and frames the swatches; with eight colours the grid
 * has two rows.
 */
package com.christmaspartyinvitations.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.christmaspartyinvitations.adapter.AdapterColor;
import com.christmaspartyinvitations.utils.Constants;

/**
 * A grid of colour swatches framed in the initial colour; the swatch the user taps goes to the
 * listener.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridView grid = new GridView(context);
        // 12 dp of padding on each side, which is 36 px at density 3.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(padding, padding, padding, padding);
        grid.setBackgroundColor(initialColor);
        grid.setNumColumns(4);
        grid.setAdapter(new AdapterColor(context, Constants.color));
        // The position indexes Constants.color, the same array the adapter draws from, so the
        // colour reported is the swatch that was tapped. The dialog then closes itself.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onColorSelected(Constants.color[position]);
                dismiss();
            }
        });
        setContentView(grid);
    }
}
