/*
 * Card editor screen. It builds a background card from an asset, a solid colour or a picked image,
 * then fits the editing area to that card's aspect ratio. The user layers text, quotes, stickers
 * and gallery photos as child views of rl_edit_image. Each added view takes the next value of
 * counter as its id, and selectedView holds the id of the text view that the colour, font and
 * quote pickers act on. DisableAll calls disableAll on every ClipArt and TextArtView child and
 * drops empty text views; it runs before most panel changes and before capture. Next renders the
 * content area into the static bitmap_send and opens the share screen, while Back closes open
 * panels first and only then asks before finishing.
 */
package com.obnerix.christmaspartyinvitations;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoftlib.ArthisoftActivity;
import com.christmaspartyinvitations.adapter.AdapterColor;
import com.christmaspartyinvitations.adapter.AdapterFont;
import com.christmaspartyinvitations.adapter.AdapterQoutes;
import com.christmaspartyinvitations.adapter.AdapterSticker;
import com.christmaspartyinvitations.adapter.RowItem;
import com.christmaspartyinvitations.customview.ClipArt;
import com.christmaspartyinvitations.customview.HorizontalListView;
import com.christmaspartyinvitations.customview.TextArtView;
import com.christmaspartyinvitations.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.plattysoft.leonids.ParticleSystem;

/**
 * Toolbar buttons share this activity's onClick, which plays a snow burst on the tapped view
 * before dispatching the action.
 */
public class ActivityEdit extends ArthisoftActivity implements OnClickListener
{
	protected ActivityEdit				context;
	private LinearLayout				ll_edit_back,
			ll_edit_next,
			ll_edit_adLayout,
			ll_edit_panel_sticker;
	/**
	 * Static, so this panel is reachable without an ActivityEdit instance; within this class it is
	 * shown for a selected text view and hidden by every other action.
	 */
	public static LinearLayout			ll_edit_panel_text;
	/**
	 * Holds the rendered card produced by Next. The share intent carries only a BITMAP_FROM
	 * marker, not the image itself.
	 */
	public static Bitmap				bitmap_send;
	private RelativeLayout				rl_edit_text,
			rl_edit_qoutes,
			rl_edit_sticker,
			rl_edit_photo,
			rl_edit_image,
			rl_edit_content,
			rl_edit_content_border;
	private HorizontalListView			hl_edit_sticker,
			hl_edit_text_color,
			hl_edit_text_font;
	private String[]					list_cards,
			list_sticker,
			list_font;

	/**
	 * counter only grows and each added layer takes its new value as id; selectedView is the id of
	 * the current text layer, or 0 before one exists; GALLERY_PICK is the gallery request code and
	 * stays 0.
	 */
	private int							counter,
			selectedView,
			GALLERY_PICK;

	private ImageView					iv_edit_frame;

	private Bitmap						bitmap_card;

	/**
	 * Index into list_cards taken from the "position" extra; 0 means no asset card, so SetCard
	 * reads the ACTION extras instead.
	 */
	private int							grid_image_position	= 0;
	private AdapterSticker				adapterSticker;
	private Dialog						dialog_qoutes;
	private WindowManager.LayoutParams	lp_dialog_qoutes;
	/**
	 * Card-fitted size of the content area in pixels, computed in SetLayoutParams.
	 */
	private float						width,
			height;
	private float						ratio,
			imgRatio;

	private AdApplication				myApp;
	private Dialog						dialog_back_alert;
	private WindowManager.LayoutParams	lp_dialog_back_alert;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		// Reset to 0 first; grid_image_position is then overwritten from the intent, which must
		// carry extras.
		grid_image_position = selectedView = GALLERY_PICK = 0;
		grid_image_position = getIntent().getExtras().getInt("position");
		context = ActivityEdit.this;

		myApp = (AdApplication) getApplication();

		// When the permission check fails the activity finishes without building any views; all
		// setup below runs only when it passes.
		if ( !PermissionUtils.checkPermission(9, context))
		finish();
		else
		{

			// After a 1000 ms delay two snow emitters start at the top corners into fl_particles.
			// Each holds up to 250 particles living 25 s and 30 s, emitting 10 and 7 per second,
			// drifting at angles 0 to 180 with acceleration at 90 degrees, down the screen.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{

					ParticleSystem ps1 = new ParticleSystem(ActivityEdit.this, 250, R.drawable.particle_snow_new, 25000,
							R.id.fl_particles);
					ps1.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180).setRotationSpeed(100f).setAcceleration(0.000005f, 90)
							.emit(findViewById(R.id.emiter_top_left), 10);
					ParticleSystem ps2 = new ParticleSystem(ActivityEdit.this, 250, R.drawable.particle_snow_new, 30000,
							R.id.fl_particles);
					ps2.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180).setRotationSpeed(50f).setAcceleration(0.000005f, 90)
							.emit(findViewById(R.id.emiter_top_right), 7);

				}
			}, 1000);

			Constants.ChangeStatusBarColor(context, 0, 0, 102);

			// ids of views added to the card start above this value
			counter = 10;
			// Listing failures are ignored, so list_cards stays null on a first create and SetCard
			// needs it only when position is non-zero.
			try
			{
				list_cards = getAssets().list("Cards");
				list_sticker = getAssets().list("Sticker");
			}
			catch (Exception e)
			{
			}

			// Views must be bound before SetCard sets the frame image. Both dialogs are built once
			// here and reused. SetLayoutParams runs only when a card bitmap exists, since it
			// divides by that bitmap's size.
			DefineViews();
			SetOnClickListener();
			SetCard();
			DialogQoutes();
			DialogBack();
			if (bitmap_card != null)
				SetLayoutParams();
		}

	}

	/**
	 * Binds the layout, fills the sticker, colour and font pickers, preloads an interstitial and
	 * makes a tap on the bare content area deselect every layer.
	 */
	private void DefineViews()
	{
		ll_edit_back = (LinearLayout) findViewById(R.id.ll_edit_back);
		ll_edit_next = (LinearLayout) findViewById(R.id.ll_edit_next);

		rl_edit_text = (RelativeLayout) findViewById(R.id.rl_edit_text);
		rl_edit_qoutes = (RelativeLayout) findViewById(R.id.rl_edit_qoutes);
		rl_edit_sticker = (RelativeLayout) findViewById(R.id.rl_edit_sticker);
		rl_edit_photo = (RelativeLayout) findViewById(R.id.rl_edit_photo);

		ll_edit_panel_text = (LinearLayout) findViewById(R.id.ll_edit_panel_text);
		ll_edit_panel_sticker = (LinearLayout) findViewById(R.id.ll_edit_panel_sticker);

		ll_edit_adLayout = (LinearLayout) findViewById(R.id.ll_edit_adLayout);

		rl_edit_content_border = (RelativeLayout) findViewById(R.id.rl_edit_content_border);
		rl_edit_content = (RelativeLayout) findViewById(R.id.rl_edit_content);
		rl_edit_image = (RelativeLayout) findViewById(R.id.rl_edit_image);

		iv_edit_frame = (ImageView) findViewById(R.id.iv_edit_frame);

		hl_edit_text_color = (HorizontalListView) findViewById(R.id.hl_edit_text_color);
		hl_edit_text_font = (HorizontalListView) findViewById(R.id.hl_edit_text_font);

		hl_edit_sticker = (HorizontalListView) findViewById(R.id.hl_edit_sticker);
		// Both need the horizontal lists found just above.
		StickerAdapter();
		DefineTextPanelItems();

		myApp.loadInterstitial(this);
		// A tap on empty card space hides the keyboard, deselects all layers and closes the text
		// panel.
		rl_edit_content.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideKeyboard(context);
				DisableAll();
				ll_edit_panel_text.setVisibility(View.GONE);
			}
		});
	}

	private void SetOnClickListener()
	{
		ll_edit_back.setOnClickListener(this);
		ll_edit_next.setOnClickListener(this);
		rl_edit_text.setOnClickListener(this);
		rl_edit_qoutes.setOnClickListener(this);
		rl_edit_sticker.setOnClickListener(this);
		rl_edit_photo.setOnClickListener(this);
	}

	/**
	 * Posted so it runs after layout, when the content area reports real sizes. Example: a
	 * 1080x1500 area (ratio 0.72) and a 1536x2048 card (0.75); the area is narrower, so width 1080
	 * and height 1080*2048/1536 = 1440.
	 */
	private void SetLayoutParams()
	{
		// fit the content area to the card's aspect ratio
		rl_edit_content.post(new Runnable()
		{

			@Override
			public void run()
			{

				ratio = rl_edit_content.getWidth() * 1.0f / rl_edit_content.getHeight();
				imgRatio = bitmap_card.getWidth() * 1.0f / bitmap_card.getHeight();
				// A wider area than the card fills the height and scales the width; otherwise the
				// width fills and the height scales.
				if (ratio > imgRatio)
				{
					height = rl_edit_content.getHeight();
					width = (height * bitmap_card.getWidth()) / bitmap_card.getHeight();
				}
				else
				{
					width = rl_edit_content.getWidth();
					height = (width * bitmap_card.getHeight()) / bitmap_card.getWidth();
				}

				RelativeLayout.LayoutParams params_border = new RelativeLayout.LayoutParams((int) width, (int) height);
				params_border.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_edit_content_border.setLayoutParams(params_border);

				// The content area is set 10 px smaller in each dimension than the border, and
				// both are centred, e.g. 1070x1430 inside 1080x1440.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width - 10, (int) height - 10);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_edit_content.setLayoutParams(params);
			}
		});
	}

	/**
	 * Picks the card source. A non-zero position loads that asset synchronously through
	 * ImageLoader. Position 0 requires an ACTION extra: COLOR paints a plain bitmap and IMAGE
	 * loads the IMAGEURI extra. Any other action leaves bitmap_card null, so the frame is cleared
	 * and no fitting happens.
	 */
	private void SetCard()
	{
		if (grid_image_position != 0)
			bitmap_card = ImageLoader.getInstance().loadImageSync("assets://Cards/" + list_cards[grid_image_position],
					Constants.options);
		else
		{
			String action = getIntent().getExtras().getString("ACTION");
			if (action.equals("COLOR"))
			{
				int color = getIntent().getExtras().getInt("Color");
				// 1536x2048 gives a 3:4 portrait card, the same size that SetLayoutParams then
				// fits.
				Bitmap bitmap = Bitmap.createBitmap(1536, 2048, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(color);
				bitmap_card = bitmap;
			}
			else if (action.equals("IMAGE"))
			{
				Uri imageUri = getIntent().getParcelableExtra("IMAGEURI");
				bitmap_card = ImageLoader.getInstance().loadImageSync(imageUri.toString(), Constants.options);
			}
		}

		iv_edit_frame.setImageBitmap(bitmap_card);
	}

	@Override
	public void onClick(final View v)
	{
		// One burst of 100 particles, each living 300 ms, fired from the tapped view.
		ParticleSystem ps1 = new ParticleSystem(this, 100,
				R.drawable.particle_snow_new, 300);

		ps1.setSpeedRange(0.1f, 0.25f);
		ps1.oneShot(v, 100);

		// onFinish fires once after 300 ms, so the button's action starts as the burst ends; taps
		// within that window each schedule their own dispatch.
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
					case R.id.ll_edit_back:
						Back();
						break;
					case R.id.ll_edit_next:
						Next();
						break;
					case R.id.rl_edit_text:
						Text();
						break;
					// Panels close before the quote picker opens, so the picker covers a clean
					// editor.
					case R.id.rl_edit_qoutes:
						HideAllPanels();
						ShowDialogQoutes();
						break;
					case R.id.rl_edit_sticker:
						Sticker();
						break;
					case R.id.rl_edit_photo:
						Photo();
						break;

					default:
						break;
				}
			}
		}.start();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The banner is reattached on every resume, including return from the gallery or the share
		// screen.
		loadAd();
	}

	/**
	 * Lists sticker assets and adds a sticker layer on tap. The file name comes from the tag on
	 * the item's image view. A new sticker takes the next counter id and is added on top.
	 * selectedView is left unchanged, so the colour and font pickers still target the last text
	 * layer.
	 */
	private void StickerAdapter()
	{
		AssetManager assetManager = getAssets();
		try
		{
			// This read replaces the list set in onCreate, so the adapter shows the Stickers
			// folder.
			list_sticker = assetManager.list("Stickers");
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		adapterSticker = new AdapterSticker(ActivityEdit.this, list_sticker);
		hl_edit_sticker.setAdapter(adapterSticker);
		hl_edit_sticker.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				RelativeLayout relative = (RelativeLayout) view;
				ImageView imageview = (ImageView) relative.findViewById(R.id.itmimg1);
				final String filename = imageview.getTag().toString();
				DisableAll();
				counter++;
				final ClipArt ca = new ClipArt(context, Constants.options, "assets://Stickers/" + filename);
				ca.setId(counter);

				rl_edit_image.addView(ca);

				// Tapping a sticker raises it above the other layers, closes the text panel and
				// deselects everything.
				ca.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ca.bringToFront();
						ll_edit_panel_text.setVisibility(View.GONE);
						DisableAll();
					}
				});
			}
		});
	}

	/**
	 * Colour and font taps apply only when selectedView resolves to a TextArtView; otherwise they
	 * change nothing.
	 */
	private void DefineTextPanelItems()
	{
		AdapterColor cAdapter = new AdapterColor(this, Constants.color);
		hl_edit_text_color.setAdapter(cAdapter);
		hl_edit_text_color.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (findViewById(selectedView) instanceof TextArtView)
				{
					TextArtView tv = (TextArtView) findViewById(selectedView);
					// The tapped position indexes Constants.color, the same array the adapter
					// shows.
					tv.setTextColor(Constants.color[position]);

				}

			}
		});

		AssetManager assetManager = getAssets();
		try
		{
			list_font = assetManager.list("Font");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		AdapterFont fAdapter = new AdapterFont(this, list_font);
		hl_edit_text_font.setAdapter(fAdapter);
		hl_edit_text_font.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				TextArtView tv = null;

				if (findViewById(selectedView) instanceof TextArtView)
				{
					tv = (TextArtView) findViewById(selectedView);
				}

				RelativeLayout relative = (RelativeLayout) view;
				TextView textview = (TextView) relative.findViewById(R.id.itemfont);
				// The font file name comes from the item's tag and is loaded from the Font asset
				// folder. The typeface is created even when no text layer is selected, then
				// dropped.
				String filename = textview.getTag().toString();
				Typeface tf = Typeface.createFromAsset(getAssets(), "Font/" + filename);
				if (tv != null)
					tv.setFont(tf);

			}
		});
	}

	private void DisableAll()
	{
		for (int i = 0; i < rl_edit_image.getChildCount(); i++)
		{
			if (rl_edit_image.getChildAt(i) instanceof ClipArt)
			{
				// Looks the child up again by its id, which relies on counter giving each layer a
				// unique id.
				ClipArt lay = (ClipArt) findViewById(rl_edit_image.getChildAt(i).getId());
				lay.disableAll();
			}
			else if (rl_edit_image.getChildAt(i) instanceof TextArtView)
			{
				TextArtView lay = (TextArtView) findViewById(rl_edit_image.getChildAt(i).getId());
				lay.disableAll();
				// Deselecting also drops text views that were left empty; the next child moves into
				// index i, so i steps back to visit it.
				if (lay.textViewArt.getText().toString().isEmpty())
				{
					rl_edit_image.removeView(lay);
					i--;
				}
				// Runs once per text child, hiding any keyboard left open by editing.
				hideKeyboard(this);
			}
		}

	}

	/**
	 * Any exception is swallowed, such as when getCurrentFocus returns null because no view has
	 * focus.
	 */
	public static void hideKeyboard(Activity activity)
	{
		try
		{
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Adds an empty text layer and selects it. Tapping it later raises it, shows the text panel,
	 * hides the sticker panel, deselects all layers and makes it the selection again. If left
	 * empty, the next DisableAll removes it.
	 */
	private void AddTextArtView()
	{
		DisableAll();
		counter++;
		final TextArtView tv = new TextArtView(context);
		tv.setId(counter);

		rl_edit_image.addView(tv);
		selectedView = counter;

		tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tv.bringToFront();
				ll_edit_panel_text.setVisibility(View.VISIBLE);
				ll_edit_panel_sticker.setVisibility(View.GONE);
				Log.e("SelectId", "" + v.getId());
				DisableAll();
				selectedView = tv.getId();

			}
		});
	}

	private void Text()
	{
		HideAllPanels();
		AddTextArtView();
	}

	private void HideAllPanels()
	{
		ll_edit_panel_text.setVisibility(View.GONE);
		ll_edit_panel_sticker.setVisibility(View.GONE);
	}

	/**
	 * Toggles the sticker panel and always closes the text panel.
	 */
	private void Sticker()
	{
		ll_edit_panel_text.setVisibility(View.GONE);
		if (ll_edit_panel_sticker.getVisibility() == View.GONE)
		{
			ll_edit_panel_sticker.setVisibility(View.VISIBLE);
		}
		else
			ll_edit_panel_sticker.setVisibility(View.GONE);
	}

	/**
	 * Deselects, then opens a picker for any image type; the result returns to onActivityResult
	 * under GALLERY_PICK.
	 */
	private void Photo()
	{
		HideAllPanels();
		DisableAll();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		startActivityForResult(intent, GALLERY_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful pick adds a layer; its URI string becomes the ClipArt source, and a
		// tap behaves like a sticker tap.
		if (requestCode == GALLERY_PICK && resultCode == Activity.RESULT_OK)
		{
			counter++;
			final ClipArt ca = new ClipArt(context, Constants.options, data.getData().toString());
			ca.setId(counter);

			rl_edit_image.addView(ca);

			ca.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ca.bringToFront();
					ll_edit_panel_text.setVisibility(View.GONE);
					DisableAll();

				}
			});
		}
	}

	/**
	 * Deselects and hides panels before drawing, so the render shows the card after deselection.
	 * The bitmap matches the content area's current size, which is 10 px smaller than the border
	 * after fitting.
	 */
	private void Next()
	{
		DisableAll();
		HideAllPanels();

		rl_edit_content.setDrawingCacheEnabled(true);
		bitmap_send = Bitmap.createBitmap(rl_edit_content.getWidth(), rl_edit_content.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap_send);
		rl_edit_content.draw(canvas);

		Intent intent = new Intent(this, ActivityShare.class);
		intent.putExtra("BITMAP_FROM", "SCREEN_EDIT");
		startActivity(intent);
	}

	/**
	 * The first back press only closes an open panel; with none open, the confirm dialog appears.
	 */
	private void Back()
	{
		DisableAll();
		if (ll_edit_panel_text.getVisibility() == View.VISIBLE || ll_edit_panel_sticker.getVisibility() == View.VISIBLE)
			HideAllPanels();

		else
			ShowBack();
	}

	@Override
	public void onBackPressed()
	{
		// The hardware back key follows the same two-step path as the toolbar back button.
		Back();
	}

	/**
	 * Builds the quote picker once from the qoutes string array. Choosing a quote writes it into
	 * the selected text layer. When none is selected it first creates a text layer with the next
	 * counter id and selects it. The dialog then closes.
	 */
	private void DialogQoutes()
	{
		final String[] descriptions = getResources().getStringArray(R.array.qoutes);

		List<RowItem> rowItems = new ArrayList<RowItem>();

		for (int i = 0; i < descriptions.length; i++)
		{
			RowItem item = new RowItem(descriptions[i]);
			rowItems.add(item);
		}

		AdapterQoutes adapter = new AdapterQoutes(this, rowItems);

		dialog_qoutes = new Dialog(this);
		dialog_qoutes.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_qoutes.setContentView(R.layout.dialog_edit_qoutes);

		LinearLayout ll_qoutes_close = (LinearLayout) dialog_qoutes.findViewById(R.id.ll_qoutes_close);
		ListView list_qoutes = (ListView) dialog_qoutes.findViewById(R.id.list_qoutes);

		list_qoutes.setAdapter(adapter);

		ll_qoutes_close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog_qoutes.cancel();
			}
		});

		list_qoutes.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				TextArtView tv;
				if (findViewById(selectedView) instanceof TextArtView)
				{
					tv = (TextArtView) findViewById(selectedView);
				}
				else
				{
					DisableAll();
					counter++;
					tv = new TextArtView(context);
					tv.setId(counter);

					rl_edit_image.addView(tv);
					selectedView = counter;

					final TextArtView artView = tv;
					tv.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ll_edit_panel_text.setVisibility(View.VISIBLE);
							ll_edit_panel_sticker.setVisibility(View.GONE);
							DisableAll();
							selectedView = artView.getId();
						}
					});

				}
				tv.setText(descriptions[position]);
				dialog_qoutes.cancel();
			}
		});

		// Full-screen window parameters, stored here and applied after each show in
		// ShowDialogQoutes.
		lp_dialog_qoutes = new WindowManager.LayoutParams();
		lp_dialog_qoutes.copyFrom(dialog_qoutes.getWindow().getAttributes());
		lp_dialog_qoutes.width = LayoutParams.MATCH_PARENT;
		lp_dialog_qoutes.height = LayoutParams.MATCH_PARENT;
	}

	private void ShowDialogQoutes()
	{
		// Background and size are set after show on every opening, giving a transparent
		// full-screen dialog.
		dialog_qoutes.show();
		dialog_qoutes.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_qoutes.getWindow().setAttributes(lp_dialog_qoutes);
	}

	void loadAd()
	{
		myApp.setAdToLayout(ll_edit_adLayout, this);
		// The load listener does nothing; the banner shows in ll_edit_adLayout whatever the
		// result.
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener()
		{
			@Override
			public void onAdLoaded(boolean isAdLoaded)
			{
			}
		});
	}

	/**
	 * Builds the leave-editor confirmation once. Done finishes the activity and dismisses the
	 * dialog; Cancel and a tap on the outer ll_alt_layout only dismiss it.
	 */
	private void DialogBack()
	{
		dialog_back_alert = new Dialog(this);
		dialog_back_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_back_alert.setContentView(R.layout.dialog_exit_alert);

		TextView tv_dialog_alert_message = (TextView) dialog_back_alert.findViewById(R.id.tv_dialog_alert_message);
		tv_dialog_alert_message.setText(getResources().getString(R.string.alt_go_back_msg));

		LinearLayout ll_alt_layout = (LinearLayout) dialog_back_alert.findViewById(R.id.ll_alt_layout);
		LinearLayout ll_dialog_alert_done = (LinearLayout) dialog_back_alert.findViewById(R.id.ll_dialog_alert_done);
		LinearLayout ll_dialog_alert_cancel = (LinearLayout) dialog_back_alert.findViewById(R.id.ll_dialog_alert_cancel);

		ll_dialog_alert_done.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				dialog_back_alert.cancel();
			}
		});

		ll_dialog_alert_cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog_back_alert.cancel();
			}
		});

		ll_alt_layout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog_back_alert.cancel();
			}
		});

		lp_dialog_back_alert = new WindowManager.LayoutParams();
		lp_dialog_back_alert.copyFrom(dialog_back_alert.getWindow().getAttributes());
		lp_dialog_back_alert.width = LayoutParams.MATCH_PARENT;
		lp_dialog_back_alert.height = LayoutParams.MATCH_PARENT;
	}

	private void ShowBack()
	{
		// As with the quote dialog, transparency and full-screen size are applied after each show.
		dialog_back_alert.show();
		dialog_back_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_back_alert.getWindow().setAttributes(lp_dialog_back_alert);
	}
}
