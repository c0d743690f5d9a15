/*
 * The start screen shows an animated banner, a title in an asset font and snow particles that
 * begin 200 ms after creation. It also shows a home-screen ad through the shared AdApplication.
 * Tapping the create button waits two seconds and then opens ActivityGallery. isNeedToShowHomeAd
 * links onFinish, onResume and onDestroy: opening the gallery sets it, so the next resume shows
 * the home ad again and clears it, and while it is set onDestroy skips myApp.destroy(). Back
 * presses go through AdApplication, which calls back to show the exit dialog. The static context
 * lets FinishApp close this screen from elsewhere.
 */
package com.obnerix.merrychristmaswallpaper;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.arthisoftlib.ArthisoftActivity;
import com.obnerix.christmaswallpaper2015.R;
import com.plattysoft.leonids.ParticleSystem;

public class ActivityHome extends ArthisoftActivity {
	private ImageView iv_home_lets_create;
	private LinearLayout ll_home_adLayout,ll_home_banner;

	private TextView tv_home_best_app;
	private DialogExit dialogExit;

	/**
	 * Static and set in onCreate. The particle runnable, onBackPressed, onResume and FinishApp all
	 * read it, so they rely on onCreate having run.
	 */
	protected static ActivityHome context;
	boolean isNeedToShowHomeAd;

	static AdApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		myApp = (AdApplication) getApplication();
		// Load Promotional App for All Apps
		if (!myApp.isAisPromotionLoaded)
			myApp.loadAisPromotion(this);

		context = this;

		new Handler().postDelayed(new Runnable() {
			public void run() {
				new ParticleSystem(ActivityHome.context, 250,
						R.drawable.particle_snow_new, 25000,
						R.id.fl_particles).setSpeedModuleAndAngleRange(0f,
						0.1f, 0, 180).setRotationSpeed(100)
						.setAcceleration(0.000005f, 90)
						.emit(findViewById(R.id.emiter_top_left), 10);

				new ParticleSystem(ActivityHome.context, 250,
						R.drawable.particle_snow_new, 30000,
						R.id.fl_particles).setSpeedModuleAndAngleRange(0f,
						0.1f, 0, 180).setRotationSpeed(50)
						.setAcceleration(0.000005f, 90)
						.emit(findViewById(R.id.emiter_top_right), 7);
			}
		}, 200);

		tv_home_best_app = (TextView) findViewById(R.id.tv_home_best_app);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"Fonts/GROBOLD.ttf");
		tv_home_best_app.setTypeface(face);

		iv_home_lets_create = (ImageView) findViewById(R.id.iv_home_lets_create);
		ll_home_banner = (LinearLayout) findViewById(R.id.ll_home_banner);

		ll_home_adLayout = (LinearLayout) findViewById(R.id.ll_home_adLayout);

		// Show home screen ad on start of app
		myApp.showHomeScreenAd(this);
		
		Animation anm = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_2);
		ll_home_banner.startAnimation(anm);


		iv_home_lets_create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anm = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.anim_zoom);
				v.startAnimation(anm);
				// Off until the gallery opens, so a second tap cannot open it twice.
				v.setEnabled(false);
				// The ticks every 1000 ms do nothing, so this acts as a 2000 ms delay before
				// onFinish.
				new CountDownTimer(2000, 1000) {

					public void onTick(long millisUntilFinished) {

					}

					public void onFinish() {
						// Set before launching the gallery so that the onResume after returning
						// shows the home ad once more.
						ActivityHome.this.isNeedToShowHomeAd = true;
						startActivity(new Intent(ActivityHome.this,
								ActivityGallery.class));
						// Re-enabled right after the gallery starts, so the button works again
						// when the user comes back.
						iv_home_lets_create.setEnabled(true);

					}
				}.start();
			}
		});

		ExitDialogDefine();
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

	// Function to set up the exit dialog
	private void ExitDialogDefine() {
		dialogExit = new DialogExit(this, 0);
		dialogExit.getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		dialogExit.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogExit.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogExit.setCancelable(false);
	}

	/**
	 * AdApplication receives the back press first and shows the exit dialog only through
	 * onAppBackPressed.
	 */
	@Override
	public void onBackPressed() {
		// Let the ad application handle back press, then show the exit dialog
		myApp.onBackPressed(context, new AdApplication.OnAppBackPressedListener() {

			@Override
			public void onAppBackPressed() {
				dialogExit.show();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Load banner Ad
		loadAd();

		// Show Ad
		if (isNeedToShowHomeAd) {
			myApp.showHomeScreenAd(context);
			isNeedToShowHomeAd = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroy Ads
		if (!isNeedToShowHomeAd)
			myApp.destroy();

	}

	// Function to exit from app
	public static void FinishApp() {
		// Finishes whichever instance last ran onCreate.
		context.finish();
	}

}
