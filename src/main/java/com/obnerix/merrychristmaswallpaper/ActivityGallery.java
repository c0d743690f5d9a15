/*
 * Lists the image names in the "Thumbs" asset folder and shows them in a grid through GridAdapter,
 * using cached, rounded display options. A tap shows a please-wait dialog, records the position in
 * the static pos and opens ActivityWallpaper with that position as an extra. onPause dismisses the
 * dialog once the new screen covers this one. The settings dialog is built once in onCreate and
 * shown from the settings button; the back button finishes the screen. Each onResume puts a banner
 * ad into the ad layout through the shared AdApplication, and snow particles start 300 ms after
 * creation.
 */
package com.obnerix.merrychristmaswallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ais.application.AdApplication;
import com.arthisoftlib.ArthisoftActivity;
import com.obnerix.christmaswallpaper2015.R;
import com.merrychristmaswallpaper.adapter.GridAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.plattysoft.leonids.ParticleSystem;

import java.io.IOException;

public class ActivityGallery extends ArthisoftActivity implements
		View.OnClickListener {
	/**
	 * Static so other classes can read the last chosen grid index; it is written in onPostExecute
	 * just before ActivityWallpaper starts.
	 */
	public static int pos = 0;

	private GridView grid_home_thumbs;
	private LinearLayout ll_home_adLayout;

	/**
	 * Static, so each onCreate overwrites them with this instance's views.
	 */
	public static LinearLayout ll_gallery_back, ll_home_settings;

	private String[] items;
	private GridAdapter gridAdapter;

	private DisplayImageOptions options;
	protected ActivityGallery context;
	private ProgressDialog progressDialog;

	static Activity act_gallery;

	private DialogSettings settings;

	static AdApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		act_gallery = this;
		this.context = this;

		myApp = (AdApplication) getApplication();
		// Load Promotional App for All Apps
		if (!myApp.isAisPromotionLoaded)
			myApp.loadAisPromotion(this);

		// Thumbnails are cached in memory and on disk and decoded as RGB_565. They show
		// icon_loading until ready and are drawn with corners rounded by 20.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_loading)
				.displayer(new RoundedBitmapDisplayer(20)).build();

		// Must run before any click can reach onClick, which calls settings.show().
		SettingDialogDefine();

		grid_home_thumbs = (GridView) findViewById(R.id.grid_home_thumbs);
		ll_home_settings = (LinearLayout) findViewById(R.id.ll_home_settings);
		ll_gallery_back = (LinearLayout) findViewById(R.id.ll_gallery_back);

		ll_home_settings.setOnClickListener(this);
		ll_gallery_back.setOnClickListener(this);

		ll_home_adLayout = (LinearLayout) findViewById(R.id.ll_home_adLayout);

		try {
			// On IOException the stack trace is printed and items keeps its null default before it
			// is handed to the adapter.
			this.items = getAssets().list("Thumbs");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		gridAdapter = new GridAdapter(this, items, options);
		grid_home_thumbs.setAdapter(gridAdapter);

		// Created up front so onPause can call isShowing even when no item was ever tapped.
		progressDialog = new ProgressDialog(this);

		grid_home_thumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Does no background work. Its use is to show the dialog in onPreExecute, then
				// launch the wallpaper screen from onPostExecute on the UI thread.
				class SendImage extends AsyncTask<Void, Void, Void> {

					@Override
					protected void onPreExecute() {
						// Replaces the field, so the dismiss in onPause acts on this shown dialog
						// rather than the unshown one made in onCreate.
						progressDialog = ProgressDialog.show(
								ActivityGallery.this,
								"",
								ActivityGallery.this.getResources().getString(
										R.string.alt_please_wait), false);
					}

					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						pos = position;

						Intent intent = new Intent(ActivityGallery.this,
								ActivityWallpaper.class);
						// The extra carries the zero-based grid index, e.g. tapping the third
						// thumbnail sends 2.
						intent.putExtra("position", position);
						startActivity(intent);
					}
				}

				new SendImage().execute();
			}
		});

		// Two emitters share the fl_particles container. The top-left one uses faster rotation and
		// emits 10 per second; the top-right one uses slower rotation and emits 7.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				new ParticleSystem(ActivityGallery.this.context, 250,
						R.drawable.particle_snow_new, 25000,
						R.id.fl_particles).setSpeedModuleAndAngleRange(0f,
						0.1f, 0, 180).setRotationSpeed(100)
						.setAcceleration(0.000005f, 90)
						.emit(findViewById(R.id.emiter_top_left), 10);

				new ParticleSystem(ActivityGallery.this.context, 250,
						R.drawable.particle_snow_new, 30000,
						R.id.fl_particles).setSpeedModuleAndAngleRange(0f,
						0.1f, 0, 180).setRotationSpeed(50)
						.setAcceleration(0.000005f, 90)
						.emit(findViewById(R.id.emiter_top_right), 7);
			}
		}, 300);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Load banner Ad
		loadAd();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_zoom);
		v.startAnimation(anm);
		switch (v.getId()) {

		case R.id.ll_home_settings:
			settings.show();
			// Disabled after the dialog is shown so further taps do nothing while it is up.
			ll_home_settings.setEnabled(false);
			break;
		case R.id.ll_gallery_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void SettingDialogDefine() {
		settings = new DialogSettings(this);
		// Window setup happens here, before the dialog is ever shown. setCancelable(false) means
		// back presses do not dismiss it.
		settings.getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		settings.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		settings.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		settings.setCancelable(false);
	}

	// Function to load banner Ad
	void loadAd() {
		myApp.setAdToLayout(ll_home_adLayout, this);
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {

			@Override
			public void onAdLoaded(boolean isAdLoaded) {
			}
		});
	}

}
