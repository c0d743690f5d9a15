/*
 * Settings dialog with rate, like and more-apps rows, each handing off to the application object
 * held in ActivityGallery's static myApp and then dismissing. Every click and the back key enable
 * ActivityGallery's static ll_home_settings again, so both static fields must be set before the
 * dialog is used.
 */
package com.obnerix.merrychristmaswallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerix.christmaswallpaper2015.R;

public class DialogSettings extends Dialog implements View.OnClickListener{

  Context mcntxt;
  LinearLayout ll_more_apps,ll_like_fb,ll_rate,ll_alt_layout;
  Context context;
  Intent i;
  String url;
  private TextView tvLike,tvRate,tvMore;
  
  public DialogSettings(Context context) {
    super(context);
    mcntxt=context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_settings_new);
    
   
    ll_alt_layout=(LinearLayout)findViewById(R.id.ll_alt_layout);
    ll_more_apps=(LinearLayout)findViewById(R.id.ll_st_more);
    ll_like_fb=(LinearLayout)findViewById(R.id.ll_st_like);
    ll_rate=(LinearLayout)findViewById(R.id.ll_st_rate);

    tvLike=(TextView)findViewById(R.id.tvLike);
    tvRate=(TextView)findViewById(R.id.tvRate);
    tvMore=(TextView)findViewById(R.id.tvMore);
    
    Typeface.createFromAsset(mcntxt.getAssets(),
            "Fonts/title.TTF");
    Typeface cFace = Typeface.createFromAsset(mcntxt.getAssets(),
            "Fonts/content.ttf");
    tvLike.setTypeface(cFace);
    tvRate.setTypeface(cFace);
    tvMore.setTypeface(cFace);
    tvLike.setTextSize(14);
    tvRate.setTextSize(14);
    tvMore.setTextSize(14);
    
    
    ll_like_fb.setOnClickListener(this);
    ll_more_apps.setOnClickListener(this);
    ll_rate.setOnClickListener(this);
    // ll_alt_layout is also clickable and only dismisses the dialog.
    ll_alt_layout.setOnClickListener(this);
    setCanceledOnTouchOutside(true);
  }

  @Override
  public void onClick(View v) {
    Animation anm=AnimationUtils.loadAnimation(mcntxt.getApplicationContext(), R.anim.anim_zoom);
    v.startAnimation(anm);
    // Enabled before any branch, so this happens for every tapped row.
    ActivityGallery.ll_home_settings.setEnabled(true);
    if(v==ll_rate)
    {
      ActivityGallery.myApp.rateApp(mcntxt);
      dismiss();
    }
    
    else if(v==ll_like_fb)
    {
      ActivityGallery.myApp.likeOnFacebook(mcntxt);
      dismiss();
    }
    
    else if(v==ll_more_apps)
    {
      ActivityGallery.myApp.showMoreApps(mcntxt);
      dismiss();
    }
    
    else if (v==ll_alt_layout) {
      dismiss();
    }
    
  }

  /**
   * Ignores the argument, like DialogExit, so tapping outside can cancel the dialog.
   */
  @Override
  public void setCanceledOnTouchOutside(boolean cancel) {
    super.setCanceledOnTouchOutside (true);
  }

  @Override
  public void onBackPressed() {
    // Back restores the gallery's settings view too, then the base cancel and dismiss close the
    // dialog.
    ActivityGallery.ll_home_settings.setEnabled(true);
    super.onBackPressed();
    dismiss();
  }
}
