package com.christmaspartyinvitations.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obnerix.christmaspartyinvitations.R;

/**
 * Text on the card. While it is being edited, taps go to the text and the user types into it;
 * otherwise a tap runs its click listener and starts editing again. A drag moves it either way.
 */
public class TextArtView extends RelativeLayout {

    public EditText textViewArt;
    private boolean editing, moved;
    private float downX, downY, startX, startY;

    public TextArtView(Context context) {
        super(context);
        textViewArt = new EditText(context);
        textViewArt.setBackground(null);
        textViewArt.setTextColor(Color.BLACK);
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
        this.editing = editing;
        setBackgroundResource(editing ? R.drawable.bg_item_selected : 0);
        if (editing) {
            textViewArt.requestFocus();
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (editing) {
            textViewArt.requestFocus();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return !editing || moved;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved) {
            performClick();
            setEditing(true);
        }
        return true;
    }

    private void track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            startX = getTranslationX();
            startY = getTranslationY();
            moved = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
            if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                moved = true;
                setTranslationX(startX + dx);
                setTranslationY(startY + dy);
            }
        }
    }
}
