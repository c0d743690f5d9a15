/*
 * Stand-in for the publisher's ad and promotion service (com.ais.application), which is not served
 * by any registry: an Application that shows no ads, and opens the rate, Facebook and more-apps
 * pages with plain ACTION_VIEW intents.
 */
package com.ais.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.arthisoft.aispromotion.AisPromotion;
import com.arthisoft.aispromotion.R;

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

  public void setAdToLayout(LinearLayout layout, Activity activity) {
  }

  public void setOnAdLoadedListener(AdLoadedListener listener) {
  }

  public void showHomeScreenAd(Activity activity) {
  }

  public void loadInterstitial(Activity activity) {
  }

  public void destroy() {
  }

  /** No ad is shown before leaving, so the app's own back action runs at once. */
  public void onBackPressed(Activity activity, OnAppBackPressedListener listener) {
    listener.onAppBackPressed();
  }

  public void rateApp(Context context) {
    int store = AisPromotion.myStore.equals("3") ? R.string.store_page_amazon
        : R.string.store_page_play;
    openPage(context, context.getString(store) + context.getPackageName());
  }

  public void likeOnFacebook(Context context) {
    openPage(context, context.getString(R.string.facebook_page));
  }

  public void showMoreApps(Context context) {
    openPage(context, context.getString(R.string.more_apps_page));
  }

  private void openPage(Context context, String url) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
