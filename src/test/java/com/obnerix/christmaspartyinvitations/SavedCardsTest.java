/*
 * Drives the saved-cards screen end to end. Cards are written the way a user writes them, by
 * tapping save on the share screen with a one-colour bitmap. The grid is then checked for its
 * count, its order and the empty label, and a tapped card must open the share screen on that
 * card's file. Colours are read at the centre pixel, so a red card and a blue card show which card
 * each view holds.
 */
package com.obnerix.christmaspartyinvitations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SavedCardsTest extends Screens {

    /** Saves a card of one colour from the share screen, as the user does. */
    private static void saveCard(int color) {
        // The share screen takes its picture from this static field when BITMAP_FROM is
        // SCREEN_EDIT; any size works as long as it has a centre pixel.
        ActivityEdit.bitmap_send = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        ActivityEdit.bitmap_send.eraseColor(color);
        tap(open(ActivityShare.class, new Intent().putExtra("BITMAP_FROM", "SCREEN_EDIT")), R.id.ll_share_save);
        idle(5);
    }

    private static ActivitySavedCards openSaved() {
        return open(ActivitySavedCards.class, new Intent());
    }

    private static int noCardLabel(Activity saved) {
        return saved.findViewById(R.id.tvNoSavedCard).getVisibility();
    }

    @Test
    public void listsSavedCardsNewestFirstAndOpensTappedOne() throws Exception {
        grantStorage();
        saveCard(Color.RED);
        saveCard(Color.BLUE);
        ActivitySavedCards saved = openSaved();
        GridView grid = saved.findViewById(R.id.gv_saved);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, noCardLabel(saved));
        ImageView first = grid.getChildAt(0).findViewById(R.id.itmimg1);
        // Thumbnails load off the main thread, so the colour can only be read once a drawable is
        // set; blue, saved second, must come first.
        waitUntil(() -> first.getDrawable() != null);
        assertEquals(Color.BLUE, shownColor(first));

        // The second cell holds the older, red card; peek leaves the started intent queued so
        // next() can still open it.
        tap(grid.getChildAt(1));
        Intent open = shadowOf(saved).peekNextStartedActivity();
        assertEquals("SAVED_CARDS", open.getStringExtra("BITMAP_FROM"));
        assertTrue(new File(open.getStringExtra("IMAGEPATH")).isFile());
        assertEquals(Color.RED, shownColor(next(saved), R.id.iv_share_frame));
    }

    @Test
    public void showsLabelWithoutFolderOrCards() {
        grantStorage();
        assertEquals(View.VISIBLE, noCardLabel(openSaved()));
        // An empty folder in the cache directory, where saving puts cards, must still show the
        // label.
        new File(RuntimeEnvironment.getApplication().getCacheDir(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name)).mkdirs();
        assertEquals(View.VISIBLE, noCardLabel(openSaved()));
    }

    @Test
    public void backClosesScreen() {
        grantStorage();
        ActivitySavedCards saved = openSaved();
        tap(saved, R.id.ll_saved_card_back);
        assertTrue(saved.isFinishing());
    }

    @Test
    public void screensThatNeedStorageCloseAtOnceWithoutIt() {
        // No storage is granted and only create() runs, so each screen must finish from within its
        // own create.
        assertTrue(Robolectric.buildActivity(ActivitySavedCards.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ActivityEdit.class, new Intent().putExtra("position", 1))
                .create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ActivityShare.class, new Intent().putExtra("BITMAP_FROM", "SAVED_CARDS"))
                .create().get().isFinishing());
    }
}
