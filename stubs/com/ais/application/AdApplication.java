/*
 * Stand-in for the maker's ad and promotion service, which is not rebuilt: it shows no ad or
 * promotion, hands a back press straight to the listener, and opens rate, more apps and like as
 * ACTION_VIEW intents built from this app's package name.
 */
package com.ais.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

public class AdApplication extends Application {

    public interface AdLoadedListener {
        void onAdLoaded(boolean isAdLoaded);
    }

    public interface OnAppBackPressedListener {
        void onAppBackPressed();
    }

    public boolean isAisPromotionLoaded;

    public void loadAisPromotion(Activity activity) {
        isAisPromotionLoaded = true;
    }

    public void showHomeScreenAd(Activity activity) {
    }

    public void loadInterstitial(Activity activity) {
    }

    public void setAdToLayout(LinearLayout adLayout, Activity activity) {
    }

    public void setOnAdLoadedListener(AdLoadedListener listener) {
        listener.onAdLoaded(false);
    }

    public void onBackPressed(Activity activity, OnAppBackPressedListener listener) {
        listener.onAppBackPressed();
    }

    public void destroy() {
    }

    public void showMoreApps(Activity activity) {
        view(activity, "market://search?q=" + activity.getPackageName());
    }

    public void likeOnFacebook(Activity activity) {
        view(activity, "https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id="
                + activity.getPackageName());
    }

    public void rateApp(Activity activity) {
        view(activity, "market://details?id=" + activity.getPackageName());
    }

    private void view(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
