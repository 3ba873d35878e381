/*
 * Home screen of the card app. It plays a falling-snow effect, slides in a banner and then the
 * menu, and sends menu taps to card selection, to saved cards, or to a settings dialog. Each menu
 * tap passes through the isclicked gate: a particle burst plays, the chosen action runs 300 ms
 * later, and taps are accepted again one second after that. Both dialogs are built once in
 * onCreate with full-window layout params and are only shown later. isNeedToShowHomeAd records
 * that another screen was opened, so onResume shows a home ad on return and onDestroy skips
 * myApp.destroy() while the flag is set.
 */
package com.obnerix.christmaspartyinvitations;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.ais.application.AdApplication.AdLoadedListener;
import com.ais.application.AdApplication.OnAppBackPressedListener;
import com.aispermission.PermissionUtils;
import com.aispermission.PermissionUtils.OnRequestedPermissionListener;
import com.arthisoftlib.ArthisoftActivity;
import com.christmaspartyinvitations.utils.Constants;

import com.plattysoft.leonids.ParticleSystem;

public class ActivityHome extends ArthisoftActivity implements OnClickListener {

    /**
     * Reference to this screen set in onCreate; the delayed particle runnable and the dialog
     * listeners use it.
     */
    protected ActivityHome context;
    /**
     * Menu containers. create, saved and setting use this activity as their click listener, banner
     * and menu run the intro animation, and the ad layout is refilled on every resume.
     */
    private LinearLayout ll_home_banner, ll_home_menu, ll_home_create,
            ll_home_saved, ll_home_setting, ll_home_adLayout;
    /**
     * Built once by DialogSettings and reused for every show; dismissed in onDestroy.
     */
    private Dialog dialog_settings;
    private Dialog dialog_exit_alert;
    /**
     * Full-window attributes prepared when each dialog is built and applied after each show()
     * call.
     */
    private LayoutParams lp_dialog_exit_alert, lp_dialog_settings;
    /**
     * Static field that each onCreate reassigns from getApplication(); the click, resume, destroy
     * and dialog handlers all go through it.
     */
    static AdApplication myApp;

    /**
     * Set when this screen launches card selection or saved cards. onResume uses it up to show one
     * home ad, and onDestroy checks it before releasing ad state.
     */
    boolean isNeedToShowHomeAd;
    /**
     * Tap gate for onClick. It turns false on a tap and turns true again one second after the
     * action runs, or as soon as the settings dialog is cancelled. Taps that arrive while it is
     * false are ignored.
     */
    boolean isclicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        context = this;
        myApp = (AdApplication) getApplication();
        // Skipped when the shared application object already reports the promotion as loaded.
        if (!myApp.isAisPromotionLoaded) {
            myApp.loadAisPromotion(this);
        }
        Handler handler = new Handler();
        // One second after creation, two continuous snow emitters start in fl_particles. Each
        // holds up to 250 particles. The left one keeps each particle for 25 s and emits 10 per
        // second; the right one keeps each for 30 s and emits 7 per second.
        handler.postDelayed(new Runnable() {
            public void run() {
                ParticleSystem ps = new ParticleSystem(context, 250, R.drawable.particle_snow_new, 25000, R.id.fl_particles);
                // Initial speed 0 to 0.1 over angles 0 to 180 degrees, plus a small constant
                // acceleration at 90 degrees that bends every flake's path the same way.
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
        DialogSettings();
        DialogExitAlert();
    }

    /**
     * Looks up the menu views, requests the first home ad, wires the three menu clicks, and chains
     * the banner and menu animations.
     */
    private void DefineViews() {

        ll_home_banner = (LinearLayout) findViewById(R.id.ll_home_banner);
        ll_home_menu = (LinearLayout) findViewById(R.id.ll_home_menu);
        ll_home_create = (LinearLayout) findViewById(R.id.ll_home_create);
        ll_home_saved = (LinearLayout) findViewById(R.id.ll_home_saved);
        ll_home_setting = (LinearLayout) findViewById(R.id.ll_home_setting);
        ll_home_adLayout = (LinearLayout) findViewById(R.id.ll_home_adLayout);
        // The home ad shown on creation. Later home ads come only from onResume, after returning
        // from a screen this activity launched.
        myApp.showHomeScreenAd(this);

        ll_home_create.setOnClickListener(this);
        ll_home_saved.setOnClickListener(this);
        ll_home_setting.setOnClickListener(this);

        // Animate the banner, then show the menu with the same animation
        final Animation anm = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.translate_2);
        // A second instance loaded from the same resource, so the menu runs its own animation
        // object rather than the one the banner just finished.
        final Animation anm1 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.translate_2);
        ll_home_banner.startAnimation(anm);
        anm.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The menu stays hidden until the banner's animation ends, then becomes visible
                // and plays its own copy.
                ll_home_menu.setVisibility(View.VISIBLE);
                ll_home_menu.startAnimation(anm1);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Only the first tap while the gate is open gets through; the gate closes at once so a
        // double tap cannot start two timers.
        if (isclicked) {
            isclicked = false;
            // A burst of 100 particles with a 300 ms lifetime.
            ParticleSystem ps = new ParticleSystem(this, 100, R.drawable.particle_snow_new, 300);
            ps.setSpeedRange(0.1f, 0.25f)
                    .oneShot(v, 100);
            // Interval and total are both 300 ms, so onFinish fires once after 300 ms, matching
            // the burst's particle lifetime; the action waits until the burst has played.
            new CountDownTimer(300, 300) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    switch (v.getId()) {
                        case R.id.ll_home_create:
                            // Set before launching so that onResume on return shows the home ad.
                            isNeedToShowHomeAd = true;
                            startActivity(new Intent(ActivityHome.this, ActivitySelectCards.class));
                            break;
                        case R.id.ll_home_saved:
                            // Opening saved cards waits for the permission callback. Only request
                            // 9 with a granted result navigates. On denial nothing opens, and the
                            // gate still reopens after one second.
                            PermissionUtils.requestPermission(ActivityHome.this, 9, getString(R.string.storage_rationale_message), new OnRequestedPermissionListener() {
                                @Override
                                public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
                                    if (responsePermission == 9 && isPermissionGranted) {
                                        isNeedToShowHomeAd = true;
                                        startActivity(new Intent(ActivityHome.this, ActivitySavedCards.class));
                                    }
                                }
                            });
                            break;
                        case R.id.ll_home_setting:
                            ShowSettings();
                            v.setEnabled(true);
                            break;
                    }


                    // Timeline: a tap at 0 ms runs its action at 300 ms, and taps are accepted
                    // again from about 1300 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isclicked = true;
                        }
                    }, 1000);

                }
            }.start();
        }
    }

    @Override
    public void onBackPressed() {

        // Back presses go through the application object; the exit dialog appears only when it
        // invokes this callback.
        myApp.onBackPressed(context, new OnAppBackPressedListener() {
            @Override
            public void onAppBackPressed() {
                ShowExitAlert();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the ad layout on every resume, including the first one after onCreate.
        loadAd();

        // Example: tap create, the flag is set, ActivitySelectCards opens, the user goes back,
        // onResume shows the ad and clears the flag. A later resume with no navigation shows no
        // ad.
        if (isNeedToShowHomeAd) {
            myApp.showHomeScreenAd(context);
            isNeedToShowHomeAd = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so their windows are not left attached
        // to the finishing activity.
        dialog_settings.dismiss();
        dialog_exit_alert.dismiss();
        super.onDestroy();
        // Ad state is released only when no return is pending, that is when onResume has cleared
        // the flag or it was never set.
        if (!isNeedToShowHomeAd) {
            myApp.destroy();
        }
    }

    /**
     * Builds the settings dialog once. Each of the three action rows calls the application and
     * then cancels the dialog. A tap on the outer layout only cancels.
     */
    private void DialogSettings() {
        dialog_settings = new Dialog(this);
        dialog_settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_settings.setContentView(R.layout.dialog_settings);

        LinearLayout ll_alt_layout = (LinearLayout) dialog_settings.findViewById(R.id.ll_alt_layout);
        LinearLayout ll_st_more = (LinearLayout) dialog_settings.findViewById(R.id.ll_st_more);
        LinearLayout ll_st_like = (LinearLayout) dialog_settings.findViewById(R.id.ll_st_like);
        LinearLayout ll_st_rate = (LinearLayout) dialog_settings.findViewById(R.id.ll_st_rate);

        ll_st_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myApp.showMoreApps(context);
                dialog_settings.cancel();
            }
        });
        ll_st_like.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myApp.likeOnFacebook(context);
                dialog_settings.cancel();
            }
        });
        ll_st_rate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myApp.rateApp(context);
                dialog_settings.cancel();
            }
        });
        ll_alt_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog_settings.cancel();

            }
        });
        // Any cancel path reopens the tap gate immediately, without waiting for the one-second
        // timer.
        dialog_settings.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                isclicked = true;

            }
        });

        // Copies the window's current attributes and widens them to fill the screen in both
        // directions; ShowSettings applies them.
        lp_dialog_settings = new LayoutParams();
        lp_dialog_settings.copyFrom(dialog_settings.getWindow().getAttributes());
        lp_dialog_settings.width = LayoutParams.MATCH_PARENT;
        lp_dialog_settings.height = LayoutParams.MATCH_PARENT;
    }

    private void ShowSettings() {
        dialog_settings.show();
        // Background and attributes are applied after show(). The background is transparent, so
        // only the layout content is visible.
        dialog_settings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_settings.getWindow().setAttributes(lp_dialog_settings);
    }

    /**
     * Puts the shared ad into ll_home_adLayout and registers a load listener that takes no action.
     */
    void loadAd() {
        myApp.setAdToLayout(ll_home_adLayout, this);
        myApp.setOnAdLoadedListener(new AdLoadedListener() {
            @Override
            public void onAdLoaded(boolean isAdLoaded) {
            }
        });
    }

    /**
     * Builds the exit confirmation once. Done finishes the activity; cancel and the outer layout
     * only close the dialog.
     */
    private void DialogExitAlert() {
        dialog_exit_alert = new Dialog(this);
        dialog_exit_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_exit_alert.setContentView(R.layout.dialog_exit_alert);

        TextView tv_dialog_alert_message = (TextView) dialog_exit_alert.findViewById(R.id.tv_dialog_alert_message);
        tv_dialog_alert_message.setText(getResources().getString(R.string.alt_message_exit));

        LinearLayout ll_alt_layout = (LinearLayout) dialog_exit_alert.findViewById(R.id.ll_alt_layout);
        LinearLayout ll_dialog_alert_done = (LinearLayout) dialog_exit_alert.findViewById(R.id.ll_dialog_alert_done);
        LinearLayout ll_dialog_alert_cancel = (LinearLayout) dialog_exit_alert.findViewById(R.id.ll_dialog_alert_cancel);

        ll_dialog_alert_done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity finishes first and the dialog is then cancelled; onDestroy
                // dismisses it as well.
                finish();
                dialog_exit_alert.cancel();

            }
        });
        ll_dialog_alert_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_exit_alert.cancel();

            }
        });
        ll_alt_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_exit_alert.cancel();

            }
        });

        lp_dialog_exit_alert = new LayoutParams();
        lp_dialog_exit_alert.copyFrom(dialog_exit_alert.getWindow().getAttributes());
        lp_dialog_exit_alert.width = LayoutParams.MATCH_PARENT;
        lp_dialog_exit_alert.height = LayoutParams.MATCH_PARENT;
    }

    /**
     * Same post-show order as ShowSettings: background and full-window attributes are set after
     * show().
     */
    private void ShowExitAlert() {
        dialog_exit_alert.show();
        dialog_exit_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_exit_alert.getWindow().setAttributes(lp_dialog_exit_alert);
    }

}
