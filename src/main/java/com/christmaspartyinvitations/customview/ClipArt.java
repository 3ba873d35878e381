package com.christmaspartyinvitations.customview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.christmaspartyinvitations.R;

/**
 * An image on the card (an asset or a content URI). The user drags it; a tap runs its click
 * listener and shows its editing frame again.
 */
public class ClipArt extends RelativeLayout {

    private final ItemDragger dragger = new ItemDragger();

    public ClipArt(Context context, DisplayImageOptions options, String imageUri) {
        super(context);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(size, size));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.bg_item_selected);
        ImageLoader.getInstance().displayImage(imageUri, image, options);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragger.tapped(this, event)) {
            performClick();
            setBackgroundResource(R.drawable.bg_item_selected);
        }
        return true;
    }

    /**
     * Ends the editing look.
     */
    public void disableAll() {
        setBackground(null);
    }
}
