package com.christmaspartyinvitations.customview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves an item on the card with the user's finger and tells a tap from a drag.
 */
class ItemDragger {

    private float downX, downY, startX, startY;
    private boolean moved;

    /**
     * Follows one touch event on the item; true when it ends a tap.
     */
    boolean tapped(View item, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = item.getTranslationX();
                startY = item.getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(item.getContext()).getScaledTouchSlop()) {
                    moved = true;
                    item.setTranslationX(startX + dx);
                    item.setTranslationY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                return !moved;
        }
        return false;
    }
}
