/*
 * Shows a finished card bitmap and offers save, share, reminder, back and home actions for it.
 * onCreate loads the bitmap from one of three sources named by the BITMAP_FROM extra and sizes the
 * frame to it. Save writes copies once and sets the saved flag, which Back and Home read to decide
 * whether to confirm first. Share writes a PNG on a background thread, sends it through a chooser
 * and deletes it when the chooser returns. Timer saves a copy and runs a date picker, then a time
 * picker; a valid choice stores a database row and schedules an alarm whose notification reopens
 * this activity with that row's id.
 */
package com.obnerix.christmaspartyinvitations;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoft.aispromotion.AisPromotion;
import com.arthisoftlib.ArthisoftActivity;
import com.christmaspartyinvitations.adapter.DBAdapter;
import com.christmaspartyinvitations.utils.AlarmManagerBroadcastReceiver;
import com.christmaspartyinvitations.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import com.plattysoft.leonids.ParticleSystem;

public class ActivityShare extends ArthisoftActivity implements OnClickListener
{
	/**
	 * Holds this activity itself, set in onCreate, so anonymous and inner classes can pass it to
	 * helpers.
	 */
	protected ActivityShare context;

	private LinearLayout ll_share_back, ll_share_save;
	private RelativeLayout rl_share_home, rl_share_timer, rl_share_share, rl_share_content, rl_share_content_border;
	private ImageView iv_share_frame;

	/**
	 * Fitted frame size and the container and image aspect ratios, all computed in
	 * SetLayoutParams.
	 */
	private float width, height, ratio, imgRatio;
	private DBAdapter db;
	private Bitmap bitmap_card;
	/**
	 * bitmap_from is the source key from the launching intent; internalStoragePath is the card's
	 * file path, replaced by Timer with the copy the reminder row points to.
	 */
	private String bitmap_from, internalStoragePath;

	private Dialog dialog_back_alert, dialog_home_alert;
	private LayoutParams lp_dialog_back_alert, lp_dialog_home_alert;
	/**
	 * Set only by the first Save; while false, Back and Home show a confirmation dialog instead of
	 * leaving.
	 */
	private boolean saved = false;
	private AdApplication myApp;
	/**
	 * Reminders scheduled by this screen instance; onTimeSet schedules only while it is 0.
	 */
	private int counter = 0;
	/**
	 * Row count right after the reminder insert, used as notification id, PendingIntent request
	 * code and the ID extra.
	 */
	private int counterRecord = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		context = this;

		// When the check fails the activity finishes here, and none of the setup below runs.
		if (!PermissionUtils.checkPermission(9, context))
			finish();
		else
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Two emitters of 250 snow particles each, living 25 s and 30 s, emit 10 and 7
					// per second from the top-left and top-right anchors into the particle frame,
					// 200 ms after onCreate.
					new ParticleSystem(context, 250, R.drawable.particle_snow_new, 25000, R.id.fl_particles).setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180).setRotationSpeed(100).setAcceleration(0.000005f, 90).emit(findViewById(R.id.emiter_top_left), 10);
					new ParticleSystem(context, 250, R.drawable.particle_snow_new, 30000, R.id.fl_particles).setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180).setRotationSpeed(50).setAcceleration(0.000005f, 90).emit(findViewById(R.id.emiter_top_right), 7);
				}
			}, 200);
			Constants.ChangeStatusBarColor(context, 0, 0, 102);

			// getExtras() must be non-null and hold this key; any value other than the three
			// handled below leaves bitmap_card null, so no card is shown.
			bitmap_from = getIntent().getExtras().getString("BITMAP_FROM");
			DefineViews();
			SetOnClickListener();
			// Both confirmation dialogs are built once here and only shown later.
			DialogBackAlert();
			DialogHomeAlert();

			db = new DBAdapter(this);
			// Defaults to 0 without an ID extra; only the NOTIFICATION branch reads it.
			recordID = getIntent().getIntExtra("ID", 0);
			Log.e("recordID", recordID + "");
			if (bitmap_from.equals("SCREEN_EDIT"))
			{
				// Takes the static bitmap ActivityEdit left behind; no path is set, so
				// internalStoragePath stays null until Timer saves a file.
				bitmap_card = ActivityEdit.bitmap_send;
			} else if (bitmap_from.equals("NOTIFICATION"))
			{
				db.open();
				// Column 1 of the row holds the card's file path; if the cursor yields several
				// rows, the last one's path is kept.
				Cursor c = db.getRecord(recordID);
				if (c.moveToFirst())
				{
					do
					{
						internalStoragePath = c.getString(1);
						Log.e("internalStoragePath", internalStoragePath);
					} while (c.moveToNext());
				}
				c.close();
				db.close();

				try
				{
					// decodeFile returns null for a missing or unreadable file, which leaves the
					// card unset.
					bitmap_card = BitmapFactory.decodeFile(internalStoragePath);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				db.open();
				// The decoded bitmap is already in memory, so the file can go; the same path is
				// deleted once per stored row, so with an empty table nothing is deleted.
				c = db.getAllRecords();
				if (c.moveToFirst())
				{
					do
					{
						Constants.deleteFromInternalSorage(context, internalStoragePath);
					} while (c.moveToNext());
				}
				c.close();
				db.close();

				// A card opened from a notification cannot go home or set another reminder from
				// here.
				rl_share_home.setVisibility(View.GONE);
				rl_share_timer.setVisibility(View.GONE);
			} else if (bitmap_from.equals("SAVED_CARDS"))
			{
				internalStoragePath = getIntent().getStringExtra("IMAGEPATH");
				try
				{
					// A null path or undecodable file gives a null bitmap, so the frame is not
					// sized or filled.
					bitmap_card = BitmapFactory.decodeFile(internalStoragePath);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// The shared master bitmap, frame sizing and image are set only when a bitmap was
			// obtained.
			if (bitmap_card != null)
			{
				Constants.master_bitmap = bitmap_card;
				SetLayoutParams();
				iv_share_frame.setImageBitmap(bitmap_card);
			}
			myApp = (AdApplication) getApplication();
			// Ads load here and again in every onResume.
			loadAd();
		}

	}

	private void DefineViews()
	{
		ll_share_back = (LinearLayout) findViewById(R.id.ll_share_back);
		rl_share_home = (RelativeLayout) findViewById(R.id.rl_share_home);
		rl_share_timer = (RelativeLayout) findViewById(R.id.rl_share_timer);
		rl_share_share = (RelativeLayout) findViewById(R.id.rl_share_share);
		ll_share_save = (LinearLayout) findViewById(R.id.ll_share_save);
		rl_share_content_border = (RelativeLayout) findViewById(R.id.rl_share_content_border);
		rl_share_content = (RelativeLayout) findViewById(R.id.rl_share_content);
		iv_share_frame = (ImageView) findViewById(R.id.iv_share_frame);
	}

	private void SetOnClickListener()
	{
		ll_share_back.setOnClickListener(this);
		rl_share_home.setOnClickListener(this);
		rl_share_timer.setOnClickListener(this);
		rl_share_share.setOnClickListener(this);
		ll_share_save.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(final View v)
	{
		// A 100-particle burst plays from the tapped view, which is disabled so taps during the
		// 300 ms delay are ignored. Back, home and save re-enable it in onFinish, timer after its
		// own extra delay, share 2 s later.
		new ParticleSystem(this, 100, R.drawable.particle_snow_new, 300).setSpeedRange(0.1f, 0.25f).oneShot(v, 100);
		v.setEnabled(false);
		new CountDownTimer(300, 300)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}

			@Override
			public void onFinish()
			{
				switch (v.getId())
				{
					case R.id.ll_share_back:
						v.setEnabled(true);
						Back();
						break;
					case R.id.rl_share_home:
						v.setEnabled(true);
						Home();
						break;
					case R.id.rl_share_timer:
						Timer();
						break;
					case R.id.rl_share_share:
						Share();
						break;
					case R.id.ll_share_save:
						Save();
						v.setEnabled(true);
						break;

					default:
						break;
				}
			}
		}.start();
	}

	private void Back()
	{
		// Unsaved cards need confirmation before the activity closes.
		if (saved)
			finish();
		else
			ShowBackAlert();
	}

	private void Home()
	{
		if (saved)
		{
			// CLEAR_TOP returns to an ActivityHome already in the task and closes the activities
			// above it.
			Intent intent = new Intent(ActivityShare.this, ActivityHome.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else
			ShowHomeAlert();
	}

	private void Timer()
	{
		// A second 300 ms wait on top of onClick's before the copy is saved and the picker shown.
		new CountDownTimer(300, 300)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}

			@Override
			public void onFinish()
			{
				// The returned path is what onTimeSet stores in the reminder row, so it must be
				// set before Reminder runs.
				internalStoragePath = Constants.saveToInternalSorageTimer(context, bitmap_card);
				Reminder();
				rl_share_timer.setEnabled(true);
			}
		}.start();
	}

	private void Share()
	{
		// The share button comes back after 2000 ms whether or not the task has finished.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				rl_share_share.setEnabled(true);
			}
		}, 2000);
		// A fresh task per tap, because an AsyncTask instance can be executed only once.
		ShareImage shareImage = new ShareImage();
		shareImage.execute();

	}

	private void Save()
	{
		// The first call writes an internal and an external copy; later calls only show a toast.
		if (!saved)
		{
			Constants.saveToInternalSorage(context, bitmap_card);
			Constants.saveToSdCard(context, bitmap_card);
			saved = true;
		} else
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_image_already_saved), Toast.LENGTH_LONG).show();
	}

	@SuppressLint("NewApi")
	private void SetLayoutParams()
	{
		// Posted so the container's size is read after layout, not in onCreate while it is still
		// 0.
		rl_share_content.post(new Runnable()
		{

			@Override
			public void run()
			{
				// The image is fitted inside the container. Container 1000x1500 (ratio 0.667) with
				// image 800x600 (1.333) takes the else branch: width 1000, height 1000*600/800 =
				// 750. Image 600x1200 (0.5) takes the first: height 1500, width 750.
				ratio = rl_share_content.getWidth() * 1.0f / rl_share_content.getHeight();
				imgRatio = bitmap_card.getWidth() * 1.0f / bitmap_card.getHeight();
				if (ratio > imgRatio)
				{
					height = rl_share_content.getHeight();
					width = height * bitmap_card.getWidth() / bitmap_card.getHeight();
				} else
				{
					width = rl_share_content.getWidth();
					height = width * bitmap_card.getHeight() / bitmap_card.getWidth();
				}

				// The border takes the fitted size and the content 10 px less in each dimension;
				// both are centred, leaving a 5 px edge. The content view itself is resized, so
				// its size no longer matches the original container afterwards.
				RelativeLayout.LayoutParams params_border = new RelativeLayout.LayoutParams((int) width, (int) height);
				params_border.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_share_content_border.setLayoutParams(params_border);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width - 10, (int) height - 10);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_share_content.setLayoutParams(params);

			}
		});
	}

	@SuppressLint("NewApi")
	private void scheduleNotification(Notification notification, long delay)
	{
		// The receiver gets the notification and its id as extras; request code counterRecord with
		// FLAG_UPDATE_CURRENT means a later alarm with the same count replaces this one.
		Intent notificationIntent = new Intent(ActivityShare.this, AlarmManagerBroadcastReceiver.class);
		notificationIntent.putExtra(AlarmManagerBroadcastReceiver.NOTIFICATION_ID, counterRecord);
		notificationIntent.putExtra(AlarmManagerBroadcastReceiver.NOTIFICATION, notification);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, counterRecord, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Elapsed time since boot plus delay, so wall-clock changes after scheduling do not move
		// it; WAKEUP wakes the device, and a time already past fires at once.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
	}

	@SuppressLint("NewApi")
	private Notification getNotification(String content)
	{
		// Tapping reopens this screen on the NOTIFICATION path with the row count as ID, which
		// onCreate uses to look up the card's path.
		Intent intent = new Intent(ActivityShare.this, ActivityShare.class);
		intent.putExtra("BITMAP_FROM", "NOTIFICATION");
		intent.putExtra("ID", counterRecord);
		PendingIntent pIntent = PendingIntent.getActivity(this, counterRecord, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(getResources().getString(R.string.notification_title));
		builder.setContentText(content);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);
		// Lollipop and later get an accent colour and a separate small icon; older versions use
		// the launcher icon.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			int color = Color.parseColor("#e60000");
			
			builder.setColor(color);
			builder.setSmallIcon(R.drawable.ic_lollopop);
		} else
			builder.setSmallIcon(R.drawable.ic_launcher);
		
		return builder.build();
	}

	private TimePickerDialog mTimePicker;
	private DatePickerDialog mDatePicker;

	/**
	 * Last date and time picked; they start at 0, so the first date dialog is built with zeros and
	 * the minimum date set in Reminder limits what can be chosen.
	 */
	private int year1 = 0;
	private int month1 = 0;
	private int day1 = 0;
	private int hour1 = 0;
	private int minute1 = 0;
	private int recordID;

	/**
	 * Lets onTimeSet act only after a Set press; both positive-button handlers raise it and
	 * onTimeSet clears it when it acts.
	 */
	private boolean bool_timerset = false;
	/**
	 * Captured once when the activity object is built; they seed the time picker and serve as
	 * "now" for validation, and are never refreshed.
	 */
	private Calendar mcurrentTime = Calendar.getInstance();
	private int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
	private int minute = mcurrentTime.get(Calendar.MINUTE);
	private Calendar mcurrentDate = Calendar.getInstance();
	private int year = mcurrentDate.get(Calendar.YEAR);
	private int month = mcurrentDate.get(Calendar.MONTH);
	private int date = mcurrentDate.get(Calendar.DATE);

	private void Reminder()
	{
		// true selects the 24-hour picker; the overridden onClick sees every button press on the
		// dialog.
		mTimePicker = new TimePickerDialog(ActivityShare.this, setTime, hour, minute, true)// 24 hour time
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Since Android 8 the Set button calls this directly, not the listener set below.
				bool_timerset |= which == DialogInterface.BUTTON_POSITIVE;
				super.onClick(dialog, which);
			}
		};
		mTimePicker.setTitle(getResources().getString(R.string.dlg_select_time));

		mTimePicker.setCanceledOnTouchOutside(false);
		// Replaces the default Set handler so the flag is raised before the press is forwarded to
		// the dialog, which then delivers the time to setTime.
		mTimePicker.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dlg_set), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				bool_timerset = true;
				mTimePicker.onClick(dialog, which);
			}
		});
		mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.dlg_cancel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancelling also fires the cancel listener below, which dismisses the time dialog
				// and drops its reference.
				mDatePicker = null;
				dialog.cancel();
			}
		});
		mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (mTimePicker != null)
				{
					mTimePicker.dismiss();
					mTimePicker = null;
				}
			}
		});

		// Rebuilt on every call; the minimum date from mcurrentDate blocks days before the
		// activity was created.
		mDatePicker = new DatePickerDialog(ActivityShare.this, setdate, year1, month1, day1);// year, month, day
		mDatePicker.setTitle(getResources().getString(R.string.dlg_select_date));
		mDatePicker.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());// disable past date
		mDatePicker.setCanceledOnTouchOutside(false);
		mDatePicker.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dlg_set), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Forwarding first makes setdate store the date before the time picker opens, so
				// onTimeSet always validates against the date just chosen.
				mDatePicker.onClick(dialog, which);
				mTimePicker.show();
			}
		});
		mDatePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.dlg_cancel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mDatePicker = null;
				dialog.cancel();
			}
		});
		// The cancel listener is attached after show() and still applies to any later cancel.
		mDatePicker.show();
		mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (mDatePicker != null)
				{
					mDatePicker.dismiss();
					mDatePicker = null;
				}
			}
		});
	}

	@SuppressLint("NewApi")
	DatePickerDialog.OnDateSetListener setdate = new DatePickerDialog.OnDateSetListener()
	{

		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{

			// Only stores the date; validation and scheduling happen in setTime once a time is
			// set.
			year1 = selectedYear;
			month1 = selectedMonth;
			day1 = selectedDay;

		}

	};
	TimePickerDialog.OnTimeSetListener setTime = new TimePickerDialog.OnTimeSetListener()
	{

		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
		{
			// Time deliveries not triggered by a Set press are dropped here.
			if (!bool_timerset)
				return;
			bool_timerset = false;

			// The check below rejects only a time before the captured hour and minute on the
			// captured date; the same minute passes.
			hour1 = selectedHour;
			minute1 = selectedMinute;

			// a time earlier than now on today's date is rejected
			if (day1 != date || month1 != month || year1 != year || !(hour1 < hour || hour1 == hour && minute1 < minute))
			{
				// only one reminder can be set from this screen
				if (counter == 0)
				{
					// The row is inserted first, then all rows are counted for the id; with two
					// earlier rows counterRecord becomes 3.
					db.open();
					db.InsertRecord(internalStoragePath, year1, month1, day1, hour1, minute1);
					counterRecord = 0;
					Cursor c = db.getAllRecords();
					if (c.moveToFirst())
					{
						do
						{
							counterRecord++;
						} while (c.moveToNext());
					}
					c.close();
					db.close();

					final Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(System.currentTimeMillis());
					// clear() zeroes seconds and milliseconds, so 18:30 chosen at 18:00:15 gives a
					// delay of 1,785,000 ms.
					cal.clear();
					cal.set(year1, month1, day1, hour1, minute1);
					long delay1 = cal.getTimeInMillis() - System.currentTimeMillis();
					scheduleNotification(getNotification(getResources().getString(R.string.notification_text)), delay1);
					// Any further valid time on this screen shows nothing and schedules nothing.
					counter++;
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_reminder_is_set), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					mDatePicker = null;
				}
			} else
			{
				// A time earlier than the captured time on the captured date gets only this toast.
				Toast toast1 = Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_please_set_valid_time), Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
			}

		}
	};

	/**
	 * Built once: done finishes the activity, while cancel or a tap on the outer layout only
	 * closes the dialog.
	 */
	private void DialogBackAlert()
	{
		dialog_back_alert = new Dialog(this);
		dialog_back_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_back_alert.setContentView(R.layout.dialog_exit_alert);

		TextView tv_dialog_alert_message = (TextView) dialog_back_alert.findViewById(R.id.tv_dialog_alert_message);
		tv_dialog_alert_message.setText(getResources().getString(R.string.alt_go_back_msg));

		LinearLayout ll_alt_layout = (LinearLayout) dialog_back_alert.findViewById(R.id.ll_alt_layout);
		LinearLayout ll_dialog_alert_done = (LinearLayout) dialog_back_alert.findViewById(R.id.ll_dialog_alert_done);
		LinearLayout ll_dialog_alert_cancel = (LinearLayout) dialog_back_alert.findViewById(R.id.ll_dialog_alert_cancel);

		ll_dialog_alert_done.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				finish();
				dialog_back_alert.cancel();
			}
		});

		ll_dialog_alert_cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{

				dialog_back_alert.cancel();
			}
		});

		ll_alt_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				dialog_back_alert.cancel();
			}
		});

		// Starts from the window's current attributes so only the size changes; the params are
		// applied in ShowBackAlert.
		lp_dialog_back_alert = new LayoutParams();
		lp_dialog_back_alert.copyFrom(dialog_back_alert.getWindow().getAttributes());
		// The dialog fills the screen.
		lp_dialog_back_alert.width = LayoutParams.MATCH_PARENT;
		lp_dialog_back_alert.height = LayoutParams.MATCH_PARENT;
	}

	private void ShowBackAlert()
	{
		dialog_back_alert.show();
		// Background and size are applied each time, after show(), using the params prepared in
		// DialogBackAlert.
		dialog_back_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_back_alert.getWindow().setAttributes(lp_dialog_back_alert);
	}

	/**
	 * Same structure as the back dialog, but done opens ActivityHome with CLEAR_TOP instead of
	 * finishing.
	 */
	private void DialogHomeAlert()
	{
		dialog_home_alert = new Dialog(this);
		dialog_home_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_home_alert.setContentView(R.layout.dialog_exit_alert);

		TextView tv_dialog_alert_message = (TextView) dialog_home_alert.findViewById(R.id.tv_dialog_alert_message);
		tv_dialog_alert_message.setText(getResources().getString(R.string.alt_go_home_msg));

		LinearLayout ll_alt_layout = (LinearLayout) dialog_home_alert.findViewById(R.id.ll_alt_layout);
		LinearLayout ll_dialog_alert_done = (LinearLayout) dialog_home_alert.findViewById(R.id.ll_dialog_alert_done);
		LinearLayout ll_dialog_alert_cancel = (LinearLayout) dialog_home_alert.findViewById(R.id.ll_dialog_alert_cancel);

		ll_dialog_alert_done.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(ActivityShare.this, ActivityHome.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				dialog_home_alert.cancel();
			}
		});

		ll_dialog_alert_cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{

				dialog_home_alert.cancel();
			}
		});

		ll_alt_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{

				dialog_home_alert.cancel();
			}
		});

		// Full-screen size applied after each show in ShowHomeAlert.
		lp_dialog_home_alert = new LayoutParams();
		lp_dialog_home_alert.copyFrom(dialog_home_alert.getWindow().getAttributes());
		lp_dialog_home_alert.width = LayoutParams.MATCH_PARENT;
		lp_dialog_home_alert.height = LayoutParams.MATCH_PARENT;
	}

	private void ShowHomeAlert()
	{
		dialog_home_alert.show();
		dialog_home_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_home_alert.getWindow().setAttributes(lp_dialog_home_alert);
	}

	void loadAd()
	{
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		// The ad goes into adLayout; the loaded listener ignores its result.
		myApp.setAdToLayout(adLayout, this);
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener()
		{

			@Override
			public void onAdLoaded(boolean isAdLoaded)
			{

			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		loadAd();
	}

	/**
	 * Last PNG written by ShareImage; onPostExecute checks it and onActivityResult deletes it.
	 */
	private File file;

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request code, deleting the shared PNG once the chooser returns.
		if (file != null && file.exists())
			file.delete();

	}

	private class ShareImage extends AsyncTask<Void, Void, Void>
	{
		/**
		 * This instance is replaced by the one ProgressDialog.show returns in onPreExecute.
		 */
		ProgressDialog progressDialog = new ProgressDialog(ActivityShare.this);

		@Override
		protected void onPreExecute()
		{
			progressDialog = ProgressDialog.show(context, "", getResources().getString(R.string.alt_please_wait), false);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// The folder named after the app is created on first use; the timestamp makes each
			// file name new.
			File myDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
			if (!myDir.exists())
			{
				myDir.mkdirs();
			}
			String fname = getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".png";
			file = new File(myDir, fname);
			if (file.exists())
				file.delete();

			try (FileOutputStream out = new FileOutputStream(file))
			{
				// A false return is turned into an exception so the catch below removes the
				// partial file.
				if (!bitmap_card.compress(Bitmap.CompressFormat.PNG, 100, out))
					throw new IOException("PNG not written");
				out.flush();

			} catch (Exception e)
			{
				// A file that was not written whole is removed, so it is not shared.
				e.printStackTrace();
				file.delete();
			}

			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// A failed write leaves no file, so nothing is shared and only the progress dialog
			// closes.
			if (!file.exists())
				return;

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + file.getAbsolutePath()));
			share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			// Store code "3" selects one rate-app text, any other value the other; the package
			// name is appended to either.
			if (AisPromotion.myStore.equals("3"))
			{
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.rate_app_amazon) + getPackageName());
			} else
			{
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.rate_app_play) + getPackageName());
			}

			// Request code 1 brings control back to onActivityResult, which deletes the file.
			startActivityForResult(Intent.createChooser(share, "Share Image"), 1);
		}
	}
}
