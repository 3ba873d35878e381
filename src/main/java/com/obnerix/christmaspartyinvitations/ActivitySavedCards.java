/*
 * Lists saved cards from a folder under the app's cache directory and shows a placeholder label
 * when there are none. onCreate finishes at once if permission 9 is not held; otherwise it starts
 * the snow effect and binds the views. Each resume reloads the ad and calls the static CheckFiles,
 * which rescans the folder and rebuilds the grid adapter. CheckFiles reads the static context,
 * gv_saved and tvNoSavedCard, so onCreate and DefineViews must run before it. The back control
 * plays a particle burst and closes the screen 300 ms later.
 */
package com.obnerix.christmaspartyinvitations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoftlib.ArthisoftActivity;
import com.christmaspartyinvitations.adapter.AdapterSavedCards;
import com.christmaspartyinvitations.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.plattysoft.leonids.ParticleSystem;

public class ActivitySavedCards extends ArthisoftActivity implements OnClickListener {

    TextView txtHeader;
    private LinearLayout ll_saved_card_back;
    /**
     * Static so that the static CheckFiles can reach the grid and the empty label; both are
     * assigned in DefineViews.
     */
    static GridView gv_saved;
    static Activity context;
    private AdApplication myApp;
    static AdapterSavedCards adapter;
    Intent iNext;
    String[] basiclist;
    static TextView tvNoSavedCard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_cards);
        context = this;
        myApp = (AdApplication) getApplication();
        // Without permission 9 the screen closes at once, and no snow, status bar color or views
        // are set up.
        if (!PermissionUtils.checkPermission(9, this)) {
            finish();
        } else {


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    ParticleSystem ps = new ParticleSystem(context, 250, R.drawable.particle_snow_new, 25000, R.id.fl_particles);
                    ps.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180)
                            .setRotationSpeed(100)
                            .setAcceleration(0.000005f, 90)
                            .emit(findViewById(R.id.emiter_top_left), 10);
                    ps = new ParticleSystem(context, 250, R.drawable.particle_snow_new, 30000, R.id.fl_particles);
                    ps.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180)
                            .setRotationSpeed(50)
                            .setAcceleration(0.000005f, 90)
                            .emit(findViewById(R.id.emiter_top_right), 7);
                }
            }, 1000);
            Constants.ChangeStatusBarColor(context, 0, 0, 102);
            DefineViews();
        }
    }

    private void DefineViews() {
        ll_saved_card_back = (LinearLayout) findViewById(R.id.ll_saved_card_back);
        gv_saved = (GridView) findViewById(R.id.gv_saved);
        tvNoSavedCard = (TextView) findViewById(R.id.tvNoSavedCard);
        ll_saved_card_back.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.ll_saved_card_back:
                ParticleSystem ps = new ParticleSystem(context, 100, R.drawable.particle_snow_new, 300);
                ps.setSpeedRange(0.1f, 0.25f)
                        .oneShot(v, 100);
                // Fires once after 300 ms, the burst's particle lifetime, and only then closes the
                // screen.
                new CountDownTimer(300, 300) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {

                        finish();
                    }
                }.start();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadAd();
        System.gc();
        // Runs on every resume, so cards saved while this screen was in the background show up on
        // return.
        CheckFiles();

    }

    /**
     * Path example: <cacheDir>/<app_name>. The "no saved card" label is shown when the folder is
     * absent or empty, and hidden when it holds cards.
     */
    public static void CheckFiles() {
        // The folder name is the app_name string, appended to the cache directory path.
        String mPath = context.getBaseContext().getCacheDir().toString() + "/"
                + context.getResources().getString(R.string.app_name);
        File myDir = new File(mPath);
        if (!myDir.exists()) {
            tvNoSavedCard.setVisibility(View.VISIBLE);
        } else {
            // Holds bare file names from the folder, not full paths.
            files = new ArrayList<String>(Arrays.asList(myDir.list()));
            if(files.isEmpty())
            tvNoSavedCard.setVisibility(View.VISIBLE);
            else
            tvNoSavedCard.setVisibility(View.GONE);
            // Sorting and then reversing gives descending name order. Example: card_1, card_3,
            // card_2 become card_3, card_2, card_1.
            Collections.sort(files);
            Collections.reverse(files);
            // A new adapter is built on each scan, after files has been filled and sorted.
            adapter = new AdapterSavedCards(context);
            gv_saved.setAdapter(adapter);
        }

    }

    /**
     * Result of the last scan that found the folder. It is replaced on each such scan and left
     * untouched when the folder is absent.
     */
    public static ArrayList<String> files;

    // ad code here
    void loadAd() {
        // Looks up the ad container on every call and hands it to the application object.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
        myApp.setAdToLayout(adLayout, this);
    }
}
