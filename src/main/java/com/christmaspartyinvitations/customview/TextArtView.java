/*
 * Holds one EditText that the user types into on the card and drags around through ItemDragger.
 * Editing mode shows a selection frame, focuses the text and asks for the keyboard. disableAll
 * leaves editing mode, and a tap that is not a drag enters it again. A new item starts in editing
 * mode, centred in its parent.
 */
package com.christmaspartyinvitations.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obnerix.christmaspartyinvitations.R;

/**
 * Text on the card that the user types into and drags; a tap runs its click listener and starts
 * editing again.
 */
public class TextArtView extends RelativeLayout {

    public EditText textViewArt;
    private final ItemDragger dragger = new ItemDragger();

    public TextArtView(Context context) {
        super(context);
        textViewArt = new EditText(context);
        textViewArt.setBackground(null);
        textViewArt.setTextColor(Color.BLACK);
        // 24 sp, since setTextSize with no unit uses scaled pixels.
        textViewArt.setTextSize(24);
        addView(textViewArt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        setLayoutParams(params);
        setEditing(true);
    }

    public void setText(String text) {
        textViewArt.setText(text);
    }

    public void setTextColor(int color) {
        textViewArt.setTextColor(color);
    }

    public void setFont(Typeface typeface) {
        textViewArt.setTypeface(typeface);
    }

    /**
     * Ends editing.
     */
    public void disableAll() {
        setEditing(false);
    }

    private void setEditing(boolean editing) {
        setBackgroundResource(editing ? R.drawable.bg_item_selected : 0);
        if (editing) {
            textViewArt.requestFocus();
            // The keyboard request is posted so it runs after the focus change and the current
            // setup. When called from the constructor, the view is not yet attached to a window.
            post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(textViewArt, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        } else {
            textViewArt.clearFocus();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is taken away from the EditText so dragging works over the text. Focus and
        // the caret come only through setEditing.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragger.tapped(this, event)) {
            performClick();
            setEditing(true);
        }
        return true;
    }
}
