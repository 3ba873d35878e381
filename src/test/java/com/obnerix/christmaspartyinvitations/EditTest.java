/*
 * Drives the card editor under Robolectric. Each test opens ActivityEdit on the second card, taps
 * its toolbar buttons and list items, and checks what ends up in the rl_edit_image container that
 * holds the added text and image items. Helpers from Screens do the taps, touches, waiting and
 * colour reads. Tests that show images wait on ImageLoader, which loads asynchronously.
 */
package com.obnerix.christmaspartyinvitations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.christmaspartyinvitations.customview.ClipArt;
import com.christmaspartyinvitations.customview.TextArtView;
import com.christmaspartyinvitations.utils.Constants;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EditTest extends Screens {

    private ActivityEdit edit;
    private ViewGroup items;

    @Before
    public void openCard() {
        grantStorage();
        // Position 1 picks the second card; cardIsFittedToContentArea compares the frame with the
        // asset at index 1 of Cards.
        edit = open(ActivityEdit.class, new Intent().putExtra("position", 1));
        items = edit.findViewById(R.id.rl_edit_image);
        // Lets pending layout and posted work run so the views have sizes before a test starts.
        idle(100);
    }

    private int visibility(int id) {
        return edit.findViewById(id).getVisibility();
    }

    /** Taps the middle of the item that a horizontal list shows at a position. */
    private void tapListItem(int listId, int position) {
        // Waits so the list has had a layout pass, since HorizontalListView creates its children
        // only then.
        idle(100);
        ViewGroup list = edit.findViewById(listId);
        View item = list.getChildAt(position);
        // x is the item's centre in the list's own coordinates. The zero drag makes this a tap,
        // which the list turns into an item click at that child index.
        touch(list, (item.getLeft() + item.getRight()) / 2f, item.getHeight() / 2f, 0, 0);
    }

    private ClipArt addSticker() throws InterruptedException {
        tap(edit, R.id.rl_edit_sticker);
        tapListItem(R.id.hl_edit_sticker, 0);
        // The sticker just added is the container's last child.
        ClipArt sticker = (ClipArt) items.getChildAt(items.getChildCount() - 1);
        waitUntil(() -> ((ImageView) sticker.getChildAt(0)).getDrawable() != null);
        return sticker;
    }

    @Test
    public void cardIsFittedToContentArea() throws Exception {
        View border = edit.findViewById(R.id.rl_edit_content_border);
        // The content border must keep a 3:4 width-to-height ratio, within 0.01.
        assertEquals(3f / 4f, border.getWidth() / (float) border.getHeight(), 0.01f);
        assertEquals(assetColor("Cards/" + edit.getAssets().list("Cards")[1]), shownColor(edit, R.id.iv_edit_frame));
    }

    @Test
    public void textItemTakesTypingColourAndFont() {
        tap(edit, R.id.rl_edit_text);
        TextArtView text = (TextArtView) items.getChildAt(0);
        // A new text item takes focus, so the key goes to its EditText.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_J));
        assertEquals("j", text.textViewArt.getText().toString());

        // A touch with no movement counts as a tap on the item, which opens the text panel.
        touch(text, 5, 5, 0, 0);
        assertEquals(View.VISIBLE, visibility(R.id.ll_edit_panel_text));
        tapListItem(R.id.hl_edit_text_color, 2);
        // Position 2 of the colour list is Constants.color[2], which is rgb(200, 30, 40).
        assertEquals(Constants.color[2], text.textViewArt.getCurrentTextColor());
        Typeface before = text.textViewArt.getTypeface();
        tapListItem(R.id.hl_edit_text_font, 1);
        assertNotEquals(before, text.textViewArt.getTypeface());
    }

    @Test
    public void quoteGoesIntoSelectedTextOrNewOne() {
        String[] quotes = edit.getResources().getStringArray(R.array.qoutes);
        tap(edit, R.id.rl_edit_qoutes);
        Dialog dialog = latestDialog();
        ListView list = dialog.findViewById(R.id.list_qoutes);
        assertEquals(quotes.length, list.getAdapter().getCount());
        // With no text on the card yet, choosing a quote creates a text item.
        list.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        TextArtView text = (TextArtView) items.getChildAt(0);
        assertEquals(quotes[1], text.textViewArt.getText().toString());

        tap(edit, R.id.rl_edit_qoutes);
        // The same dialog instance is shown again. With the first text still selected, the quote
        // replaces its text instead of adding an item.
        list.performItemClick(null, 3, 3);
        assertEquals(1, items.getChildCount());
        assertEquals(quotes[3], text.textViewArt.getText().toString());

        tap(edit, R.id.rl_edit_qoutes);
        tap(dialog, R.id.ll_qoutes_close);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stickerPanelAddsDraggableSticker() throws Exception {
        tap(edit, R.id.rl_edit_sticker);
        assertEquals(View.VISIBLE, visibility(R.id.ll_edit_panel_sticker));
        tap(edit, R.id.rl_edit_sticker);
        assertEquals(View.GONE, visibility(R.id.ll_edit_panel_sticker));

        ClipArt sticker = addSticker();
        assertEquals(1, items.getChildCount());
        // A drag of 50 by 70 px must move the sticker by exactly that translation.
        touch(sticker, 10, 10, 50, 70);
        assertEquals(50f, sticker.getTranslationX(), 0.5f);
        assertEquals(70f, sticker.getTranslationY(), 0.5f);
    }

    @Test
    public void pickedPhotoIsAddedToCard() throws Exception {
        tap(edit, R.id.rl_edit_photo);
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A cancelled pick must add nothing.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals(0, items.getChildCount());

        byte[] image = readAsset("Stickers/sticker_2.png");
        Uri picked = Uri.parse("content://gallery/images/3");
        // The content URI serves the bytes of sticker_2, so the pixels shown can be compared with
        // that asset.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        ClipArt photo = (ClipArt) items.getChildAt(0);
        waitUntil(() -> ((ImageView) photo.getChildAt(0)).getDrawable() != null);
        assertEquals(assetColor("Stickers/sticker_2.png"), shownColor((ImageView) photo.getChildAt(0)));
    }

    @Test
    public void tapOnBareCardDeselectsAndDropsEmptyText() throws Exception {
        ClipArt sticker = addSticker();
        tap(edit, R.id.rl_edit_text);
        // The sticker is child 0 and the new text is child 1; tapping the text selects it.
        touch(items.getChildAt(1), 5, 5, 0, 0);
        assertEquals(View.VISIBLE, visibility(R.id.ll_edit_panel_text));

        // A click on the bare card removes the empty text, clears the sticker's frame and hides
        // the text panel.
        edit.findViewById(R.id.rl_edit_content).performClick();
        assertEquals(1, items.getChildCount());
        assertNull(sticker.getBackground());
        assertEquals(View.GONE, visibility(R.id.ll_edit_panel_text));
    }

    @Test
    public void backClosesPanelThenAsksToLeave() {
        tap(edit, R.id.rl_edit_sticker);
        edit.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.ll_edit_panel_sticker));
        // The first back press only closes the open panel, with no leave dialog.
        assertFalse(latestDialog() != null && latestDialog().isShowing());

        edit.onBackPressed();
        Dialog alert = latestDialog();
        tap(alert, R.id.ll_dialog_alert_cancel);
        assertFalse(edit.isFinishing());
        // The same alert is reused, so the earlier handle is tapped again.
        edit.onBackPressed();
        tap(alert, R.id.ll_dialog_alert_done);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void nextRendersCardWithItemsIntoShareScreen() throws Exception {
        addSticker();
        tap(edit, R.id.ll_edit_next);
        Activity share = next(edit);
        assertTrue(share instanceof ActivityShare);
        View content = edit.findViewById(R.id.rl_edit_content);
        // The rendered card bitmap is as wide as the content view it is drawn from.
        assertEquals(content.getWidth(), ActivityEdit.bitmap_send.getWidth());
        // the sticker sits in the middle of the card
        assertEquals(assetColor("Stickers/sticker_1.png"), shownColor(share, R.id.iv_share_frame));
    }
}
