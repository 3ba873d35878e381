/*
 * Exercises the card picker, which is rebuilt by launch before every test. A card cell asks for
 * storage and, once it is granted, opens the editor on the full-size card, whose centre colour
 * must match the asset. Position 0 opens a choose-action dialog instead: its colour entry leads
 * through a swatch grid to a plain card, and its background entry goes through a gallery pick. The
 * tests about those paths grant storage first, so no permission request gets in their way.
 */
package com.obnerix.christmaspartyinvitations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import com.christmaspartyinvitations.customview.ColorPickerDialog;
import com.christmaspartyinvitations.utils.Constants;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SelectCardsTest extends Screens {

    private ActivitySelectCards picker;
    private GridView grid;

    @Before
    public void launch() {
        picker = open(ActivitySelectCards.class, new Intent());
        grid = picker.findViewById(R.id.gv_cards);
    }

    private void pick(int position) {
        // Clicks as the grid itself would, passing the position as the item id too; a child view
        // must exist at that position.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void cardOpensEditorOnItsFullSizeCardWhenStorageIsAllowed() throws Exception {
        // One cell per file in the Thumbs asset folder; cell 2 is later expected to open the file
        // at index 2 of Cards, so both listings must line up.
        assertEquals(picker.getAssets().list("Thumbs").length, grid.getAdapter().getCount());
        pick(2);
        // answerStorage consumes the permission request intent, so a null here means a refusal
        // started nothing.
        answerStorage(picker, false);
        assertNull(shadowOf(picker).getNextStartedActivity());

        pick(2);
        answerStorage(picker, true);
        // The card is prepared in the background behind a progress dialog, which must be dismissed
        // once the editor starts.
        waitUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Activity edit = next(picker);
        Dialog wait = latestDialog();
        assertTrue(wait instanceof ProgressDialog);
        assertFalse(wait.isShowing());
        assertEquals(assetColor("Cards/" + picker.getAssets().list("Cards")[2]), shownColor(edit, R.id.iv_edit_frame));
    }

    @Test
    public void colourOfCustomEntryOpensEditorOnPlainCard() throws Exception {
        grantStorage();
        pick(0);
        tap(latestDialog(), R.id.ll_action_color);
        Dialog colours = latestDialog();
        assertTrue(colours instanceof ColorPickerDialog);
        // The colour picker's content is a single GridView of swatches, and swatch 3 must give
        // Constants.color[3].
        GridView swatches = (GridView) ((ViewGroup) colours.findViewById(android.R.id.content)).getChildAt(0);
        swatches.performItemClick(swatches.getChildAt(3), 3, 3);
        assertFalse(colours.isShowing());
        assertEquals(Constants.color[3], shownColor(next(picker), R.id.iv_edit_frame));
    }

    @Test
    public void backgroundPickOpensEditorOnPickedImage() throws Exception {
        grantStorage();
        pick(0);
        tap(latestDialog(), R.id.ll_action_background);
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A cancelled pick must start nothing.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());

        final byte[] image = readAsset("Cards/card_3.png");
        // Any content URI works here, because the shadow resolver serves card_3.png's bytes for
        // it.
        Uri picked = Uri.parse("content://gallery/images/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(assetColor("Cards/card_3.png"), shownColor(next(picker), R.id.iv_edit_frame));
    }

    @Test
    public void tapOutsideClosesChooseAction() {
        grantStorage();
        pick(0);
        Dialog choose = latestDialog();
        assertTrue(choose.isShowing());
        // Tapping this layout closes the dialog and starts nothing.
        tap(choose, R.id.ll_alt_layout);
        assertFalse(choose.isShowing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void backClosesPicker() {
        tap(picker, R.id.ll_cards_back);
        assertTrue(picker.isFinishing());
    }
}
