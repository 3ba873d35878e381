/*
 * Covers the share screen opened from the editor with a red card: saving, leaving with or without
 * a save, sharing through a chooser, and timed reminders. Reminders are kept in DBAdapter and
 * AlarmManager and fire as notifications. Every test starts in openCard, which also shifts the
 * default time zone, and restoreZone puts back the zone captured when the test instance was built.
 * Files are checked by decoding them and reading one pixel, so red shows that a file holds the
 * card that was sent in.
 */
package com.obnerix.christmaspartyinvitations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;

import com.arthisoft.aispromotion.AisPromotion;
import com.christmaspartyinvitations.adapter.DBAdapter;

import java.io.File;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends Screens {

    /**
     * Captured at construction, before openCard changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityShare share;
    private ShadowAlarmManager alarms;

    @Before
    public void openCard() {
        // a zone where it is now midday, so that a time earlier and later today both exist
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        grantStorage();
        ActivityEdit.bitmap_send = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        ActivityEdit.bitmap_send.eraseColor(Color.RED);
        share = open(ActivityShare.class, new Intent().putExtra("BITMAP_FROM", "SCREEN_EDIT"));
        alarms = shadowOf((AlarmManager) share.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private File folder(File parent) {
        return new File(parent, share.getString(R.string.app_name));
    }

    private static int colorOf(File png) {
        return BitmapFactory.decodeFile(png.getPath()).getPixel(5, 5);
    }

    private void assertHomeOpened() {
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        // The whole flag set is compared, so CLEAR_TOP must be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void saveWritesCardOnceAndThenLeavesWithoutAsking() {
        // One save writes the card both to the cache folder and to the external storage folder
        // named after the app.
        tap(share, R.id.ll_share_save);
        File[] saved = folder(share.getCacheDir()).listFiles();
        assertEquals(1, saved.length);
        assertEquals(Color.RED, colorOf(saved[0]));
        assertEquals(Color.RED, colorOf(folder(Environment.getExternalStorageDirectory()).listFiles()[0]));

        // A second save is refused with a toast and leaves a single file.
        tap(share, R.id.ll_share_save);
        assertEquals(share.getString(R.string.toast_image_already_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder(share.getCacheDir()).list().length);

        // Once the card is saved, home and back act at once, with no confirm dialog.
        tap(share, R.id.rl_share_home);
        assertHomeOpened();
        tap(share, R.id.ll_share_back);
        assertTrue(share.isFinishing());
    }

    @Test
    public void unsavedCardAsksBeforeBackAndHome() {
        tap(share, R.id.ll_share_back);
        Dialog back = latestDialog();
        // Cancel dismisses the confirm dialog and keeps the screen open.
        tap(back, R.id.ll_dialog_alert_cancel);
        assertFalse(back.isShowing() || share.isFinishing());
        tap(share, R.id.rl_share_home);
        tap(latestDialog(), R.id.ll_dialog_alert_done);
        assertHomeOpened();
        tap(share, R.id.ll_share_back);
        tap(back, R.id.ll_dialog_alert_done);
        assertTrue(share.isFinishing());
    }

    private Intent shareAndWait() throws InterruptedException {
        tap(share, R.id.rl_share_share);
        // The share file is written off the main thread; waitUntil runs posted work until the
        // chooser intent has been started.
        waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void shareSendsPngThroughChooserAndRemovesItAfter() throws Exception {
        Intent chooser = shareAndWait();
        // The chooser carries the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(share.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(share.getString(R.string.rate_app_play) + share.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared PNG sits in the app folder on external storage, and the result coming back
        // from the chooser deletes it.
        assertEquals(folder(Environment.getExternalStorageDirectory()), file.getParentFile());
        assertEquals(Color.RED, colorOf(file));
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(file.exists());

        // the Amazon store's build links its own store page
        idle(2000);
        // With store "3", the text is rate_app_amazon plus the package name.
        AisPromotion.myStore = "3";
        try {
            send = shareAndWait().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(share.getString(R.string.rate_app_amazon) + share.getPackageName(),
                    send.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            // myStore is static and outlives this test, so finally sets it back even when the
            // assertion fails.
            AisPromotion.myStore = "1";
        }
    }

    /** Timer, then Set on today's date and Set on the hour given. */
    private void remindAt(int hour) {
        tap(share, R.id.rl_share_timer);
        idle(400);
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // The date picker's minimum is within a minute of now, so earlier days cannot be chosen;
        // Set keeps today's date.
        assertTrue(date.getDatePicker().getMinDate() > System.currentTimeMillis() - 60000);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        // Minutes are 0, so with local time in the noon hour, 11 gives a past time and 14 a future
        // one.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private Cursor reminders() {
        // Opens a new DBAdapter on each call; column 1 of a record is read as the path of the
        // card's file.
        return new DBAdapter(share).open().getAllRecords();
    }

    @Test
    public void timerSetsOneReminderForAFutureTime() {
        remindAt(11);
        // A past time only shows a toast and schedules nothing.
        assertEquals(share.getString(R.string.toast_please_set_valid_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, alarms.getScheduledAlarms().size());

        remindAt(14);
        assertEquals(share.getString(R.string.toast_reminder_is_set), ShadowToast.getTextOfLatestToast());
        Cursor reminder = reminders();
        assertTrue(reminder.moveToFirst());
        // The reminder keeps its own PNG of the card, which must be red.
        assertEquals(Color.RED, colorOf(new File(reminder.getString(1))));
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 14);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // The alarm runs on the elapsed-realtime clock, so the expected trigger is elapsedRealtime
        // plus the wait until 14:00 today: at 12:30 local, that is elapsedRealtime + 5,400,000 ms.
        // Milliseconds are not cleared, and the 2000 ms delta absorbs them along with the time the
        // test takes.
        long expected = SystemClock.elapsedRealtime() + at.getTimeInMillis() - System.currentTimeMillis();
        assertEquals(expected, alarms.peekNextScheduledAlarm().triggerAtTime, 2000);

        // Setting a second reminder still leaves one alarm and one record.
        remindAt(15);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1, reminders().getCount());
    }

    @Test
    public void firedReminderNotifiesAndOpensItsCard() throws Exception {
        remindAt(14);
        Cursor reminder = reminders();
        reminder.moveToFirst();
        String stored = reminder.getString(1);
        // Sends the alarm's PendingIntent by hand, and idle runs what it posts to the main thread.
        alarms.getNextScheduledAlarm().operation.send();
        idle(0);
        NotificationManager manager = (NotificationManager) share.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(share.getString(R.string.notification_title), shadowOf(notification).getContentTitle());

        // The notification's tap intent opens the share screen with home and timer hidden and the
        // stored card in the frame.
        ActivityShare opened = open(ActivityShare.class, shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(View.GONE, opened.findViewById(R.id.rl_share_home).getVisibility());
        assertEquals(View.GONE, opened.findViewById(R.id.rl_share_timer).getVisibility());
        assertEquals(Color.RED, shownColor(opened, R.id.iv_share_frame));
        // Once the card is shown, its stored file no longer exists.
        assertFalse(new File(stored).exists());
    }
}
