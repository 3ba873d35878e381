/*
 * Drives the home screen under Robolectric. The tests check that the menu appears after the banner
 * animation, that the create and saved-cards buttons start their screens, and that saved cards
 * opens only after the storage permission is granted. They also check that the settings entries
 * open view intents and that back asks before leaving.
 */
package com.obnerix.christmaspartyinvitations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends Screens {

    private ActivityHome home;

    @Before
    public void launch() {
        home = open(ActivityHome.class, new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void menuShowsWhenBannerAnimationEnds() {
        // A separate controller, only created, so the menu can be checked before the activity
        // starts and the animation runs.
        ActivityController<ActivityHome> launched = Robolectric.buildActivity(ActivityHome.class).create();
        View menu = launched.get().findViewById(R.id.ll_home_menu);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        launched.start().resume().visible();
        // Two seconds of looper time let the banner animation finish.
        idle(2000);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void createOpensCardPicker() throws Exception {
        tap(home, R.id.ll_home_create);
        assertTrue(next(home) instanceof ActivitySelectCards);
    }

    @Test
    public void savedCardsOpenOnlyWhenStorageIsAllowed() throws Exception {
        tap(home, R.id.ll_home_saved);
        // A denied storage request must start nothing.
        answerStorage(home, false);
        assertNull(shadowOf(home).getNextStartedActivity());

        idle(1000);
        tap(home, R.id.ll_home_saved);
        answerStorage(home, true);
        assertTrue(next(home) instanceof ActivitySavedCards);
    }

    @Test
    public void settingsEntriesReachPromotionAndCloseDialog() {
        String pkg = home.getPackageName();
        int[] entries = {R.id.ll_st_more, R.id.ll_st_like, R.id.ll_st_rate};
        // The dialog is reopened for each entry because each tap closes it.
        for (int entry : entries) {
            tap(home, R.id.ll_home_setting);
            Dialog settings = latestDialog();
            assertTrue(settings.isShowing());
            tap(settings, entry);
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Each target's URI ends with the app's package name.
            assertTrue(view.getDataString().endsWith(pkg));
            assertFalse(settings.isShowing());
        }
    }

    @Test
    public void tapOutsideClosesSettingsAndMenuWorksAgain() throws Exception {
        tap(home, R.id.ll_home_setting);
        Dialog settings = latestDialog();
        // Closing the dialog this way must leave the home buttons working.
        tap(settings, R.id.ll_alt_layout);
        assertFalse(settings.isShowing());
        tap(home, R.id.ll_home_create);
        assertTrue(next(home) instanceof ActivitySelectCards);
    }

    @Test
    public void backAsksBeforeLeaving() {
        home.onBackPressed();
        Dialog alert = latestDialog();
        assertTrue(alert.isShowing());
        tap(alert, R.id.ll_dialog_alert_cancel);
        assertFalse(alert.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The same alert is shown again, so the earlier handle is reused.
        tap(alert, R.id.ll_dialog_alert_done);
        assertTrue(home.isFinishing());
    }
}
