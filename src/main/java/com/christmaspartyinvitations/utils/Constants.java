/*
 * Holds state and helpers shared across screens: the image-loader options, the text colour
 * palette, the card bitmap handed to the share screen, status bar tinting, and PNG saving to three
 * places. All saving goes through one private save routine.
 */
package com.christmaspartyinvitations.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obnerix.christmaspartyinvitations.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Constants {

    /**
     * Caches decoded images in memory and decodes them at full 32-bit colour.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * The text colours offered in the editor's text panel.
     */
    public static int[] color = {Color.WHITE, Color.BLACK, Color.rgb(200, 30, 40), Color.rgb(20, 120, 50),
            Color.rgb(30, 60, 160), Color.rgb(230, 180, 20), Color.rgb(240, 120, 20), Color.rgb(120, 40, 140)};

    /**
     * The card the share screen shows.
     */
    public static Bitmap master_bitmap;

    public static void ChangeStatusBarColor(Activity activity, int r, int g, int b) {
        // Status bar colours exist only from Lollipop on, and below that this does nothing. The
        // flag is needed for the window to draw the bar's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.rgb(r, g, b));
        }
    }

    /**
     * Saves into <cacheDir>/<app_name>, the folder the saved-cards screen lists.
     */
    public static void saveToInternalSorage(Context context, Bitmap bitmap) {
        save(new File(context.getCacheDir(), context.getString(R.string.app_name)), bitmap);
    }

    public static void saveToSdCard(Context context, Bitmap bitmap) {
        // The folder sits at the root of external storage and is created if it is absent.
        save(new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name)), bitmap);
    }

    /**
     * Keeps a reminder's card in internal storage, outside the saved-cards folder.
     */
    public static String saveToInternalSorageTimer(Context context, Bitmap bitmap) {
        return save(context.getFilesDir(), bitmap).getAbsolutePath();
    }

    public static void deleteFromInternalSorage(Context context, String path) {
        new File(path).delete();
    }

    /**
     * Writes a PNG named by the time of saving, so that names sort newest last.
     */
    private static File save(File dir, Bitmap bitmap) {
        dir.mkdirs();
        // The name is the current time in milliseconds, so a later save gets a larger number.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed write is only printed, and the File is returned either way.
            e.printStackTrace();
        }
        return file;
    }
}
