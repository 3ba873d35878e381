/*
 * Card picker. It shows a grid of thumbnails listed from the asset folder "Thumbs" and requests
 * permission 9 on every tap. Item 0 opens a dialog to choose a plain color or a gallery image as
 * the background. Every other item opens ActivityEdit with its grid position. Every route ends in
 * ActivityEdit with a "position" extra; the color and image routes add "ACTION" and their payload,
 * and the gallery route returns through onActivityResult under INTENT_GALLERY. Ads reload on each
 * resume, and the snow effect matches the other screens.
 */
package com.obnerix.christmaspartyinvitations;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ais.application.AdApplication;
import com.ais.application.AdApplication.AdLoadedListener;
import com.aispermission.PermissionUtils;
import com.aispermission.PermissionUtils.OnRequestedPermissionListener;
import com.arthisoftlib.ArthisoftActivity;
import com.christmaspartyinvitations.adapter.AdapterGrid;
import com.christmaspartyinvitations.customview.ColorPickerDialog;
import com.christmaspartyinvitations.customview.ColorPickerDialog.OnColorSelectedListener;
import com.christmaspartyinvitations.utils.Constants;

import java.io.IOException;

import com.plattysoft.leonids.ParticleSystem;

public class ActivitySelectCards extends ArthisoftActivity {
    /**
     * Static field reassigned from getApplication() on each onCreate.
     */
    static AdApplication myApp;
    private LinearLayout ll_cards_back;
    private LinearLayout ll_cards_adLayout;
    private GridView gv_cards;
    /**
     * Built once by DialogChooseAction and shown only when grid item 0 is tapped after permission
     * is granted.
     */
    private Dialog dialog_choose_action;
    private LayoutParams lp_dialog_choose_action;
    protected ActivitySelectCards context;
    private String[] items;
    private AdapterGrid gridAdapter;
    /**
     * Request code for the gallery pick; onActivityResult only handles results carrying it.
     */
    private final int INTENT_GALLERY = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        context = this;
        myApp = (AdApplication) getApplication();
        if (!myApp.isAisPromotionLoaded) {
            myApp.loadAisPromotion(this);
        }
        Handler handler = new Handler();
        // Same two snow emitters as the home screen, started one second after creation.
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
        DialogChooseAction();
    }

    private void DefineViews() {
        ll_cards_back = (LinearLayout) findViewById(R.id.ll_cards_back);
        ll_cards_adLayout = (LinearLayout) findViewById(R.id.ll_cards_adLayout);

        ll_cards_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A tap burst with a 300 ms lifetime.
                ParticleSystem ps = new ParticleSystem(context, 100, R.drawable.particle_snow_new, 300);
                ps.setSpeedRange(0.1f, 0.25f)
                        .oneShot(v, 100);
                // Disabling the view blocks a second tap during the 300 ms window, so only one
                // timer can call finish().
                v.setEnabled(false);
                new CountDownTimer(300, 300) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        finish();
                        v.setEnabled(true);
                    }
                }.start();
            }
        });

        // Gridview setup
        gv_cards = (GridView) findViewById(R.id.gv_cards);
        try {
            // Asset file names in the order list() returns them. If listing throws, the trace is
            // printed and items keeps its previous value, which is null on first creation.
            items = getAssets().list("Thumbs");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The adapter gets the names together with the folder name "Thumbs" and the shared display
        // options.
        gridAdapter = new AdapterGrid(context, items, "Thumbs",
                Constants.options);
        gv_cards.setAdapter(gridAdapter);

        gv_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Every tap requests the permission again. The callback acts only on request 9
                // with a granted result.
                PermissionUtils.requestPermission(ActivitySelectCards.this, 9, getString(R.string.storage_rationale_message), new OnRequestedPermissionListener() {
                    @Override
                    public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
                        if (responsePermission == 9 && isPermissionGranted) {
                            // Position 0 opens the choose-action dialog; any other position is
                            // passed on to ActivityEdit.
                            if (position == 0) {
                                ShowChooseAction();
                            } else {

                                // Local task with an empty background step. The progress dialog
                                // shows from onPreExecute until onPostExecute, which launches
                                // ActivityEdit and then closes the dialog.
                                class SendImage extends AsyncTask<Void, Void, Void> {

                                    ProgressDialog progressDialog;

                                    @Override
                                    protected void onPreExecute() {

                                        progressDialog = ProgressDialog
                                                .show(context, "",
                                                        getResources().getString(
                                                                R.string.alt_please_wait), false);
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        Intent intent = new Intent(
                                                ActivitySelectCards.this, ActivityEdit.class);
                                        // The grid position selects the card in ActivityEdit;
                                        // example: tapping the third thumbnail sends position 2.
                                        intent.putExtra("position", position);
                                        startActivity(intent);

                                        // Dismisses only if the dialog is still on screen.
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                    }

                                }

                                SendImage sendImage = new SendImage();
                                sendImage.execute();

                            }
                        }
                    }
                });


            }
        });
    }

    // ad code here
    void loadAd() {
        // Puts the shared ad into ll_cards_adLayout and registers a load listener that takes no
        // action.
        myApp.setAdToLayout(ll_cards_adLayout, this);
        myApp.setOnAdLoadedListener(new AdLoadedListener() {
            @Override
            public void onAdLoaded(boolean isAdLoaded) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadAd();
    }

    /**
     * Builds the choose-action dialog once: a color row, a background-image row, and an outer
     * layout that only cancels.
     */
    private void DialogChooseAction() {
        dialog_choose_action = new Dialog(this);
        dialog_choose_action.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_choose_action.setContentView(R.layout.dialog_choose_action);

        LinearLayout ll_alt_layout = (LinearLayout) dialog_choose_action.findViewById(R.id.ll_alt_layout);
        LinearLayout ll_action_color = (LinearLayout) dialog_choose_action.findViewById(R.id.ll_action_color);
        LinearLayout ll_action_background = (LinearLayout) dialog_choose_action.findViewById(R.id.ll_action_background);

        ll_action_color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens with white selected. A chosen color starts ActivityEdit with
                // position 0, ACTION "COLOR" and the int color under "Color".
                ColorPickerDialog col = new ColorPickerDialog(
                        ActivitySelectCards.this, Color.WHITE, new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        Intent intent = new Intent(ActivitySelectCards.this,
                                ActivityEdit.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("ACTION", "COLOR");
                        intent.putExtra("Color", color);
                        startActivity(intent);
                    }
                });
                col.show();
                // The choose dialog is cancelled right after the picker is shown, so only the
                // picker stays open.
                dialog_choose_action.cancel();
            }
        });
        ll_action_background.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for an image from the device's external image collection; the result comes
                // back under INTENT_GALLERY.
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, INTENT_GALLERY);
                dialog_choose_action.cancel();
            }
        });
        ll_alt_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog_choose_action.cancel();

            }
        });



        // Full-window attributes, applied after show() in ShowChooseAction.
        lp_dialog_choose_action = new LayoutParams();
        lp_dialog_choose_action.copyFrom(dialog_choose_action.getWindow().getAttributes());
        lp_dialog_choose_action.width = LayoutParams.MATCH_PARENT;
        lp_dialog_choose_action.height = LayoutParams.MATCH_PARENT;
    }

    private void ShowChooseAction() {
        dialog_choose_action.show();
        dialog_choose_action.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_choose_action.getWindow().setAttributes(lp_dialog_choose_action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTENT_GALLERY:
                // A cancelled pick or a result without data leaves this screen as it is.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    // The picked image's Uri is sent as the IMAGEURI extra, with position 0 and
                    // ACTION "IMAGE".
                    final Uri selectedImage = data.getData();

                    final Intent intent = new Intent(ActivitySelectCards.this,
                            ActivityEdit.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("ACTION", "IMAGE");
                    intent.putExtra("IMAGEURI", selectedImage);
                    startActivity(intent);

                }
                break;

            default:
                break;
        }
    }
}
