/*
 * Confirmation dialog with Yes and No images; its message and Yes action depend on the mode passed
 * to the constructor, 0 for the home screen's exit and 1 for the wallpaper screen's back. Yes
 * finishes the matching activity through its static FinishApp and then cancels the dialog, while
 * No only cancels it.
 */
package com.obnerix.merrychristmaswallpaper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerix.christmaswallpaper2015.R;

public class DialogExit extends Dialog implements View.OnClickListener {

  ImageView ivYes,ivNo;
  
  Context mcntxt;
  int for_what;
  
  public DialogExit(Context context,int from) {
    super(context);
    mcntxt=context;
    for_what=from;
  }
 
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hw_custom_dialog);
    
    TextView tvmsg=(TextView)findViewById(R.id.message);
    tvmsg.setTextSize(17);
    Typeface cFace = Typeface.createFromAsset(mcntxt.getAssets(),
            "Fonts/content.ttf");
    tvmsg.setTypeface(cFace);
    
    // Any other mode keeps the layout's default message, and Yes then only closes the dialog.
    if(for_what==0)
    {
      tvmsg.setText(mcntxt.getResources().getString(R.string.st_home_alt_exit));
    }
    else if (for_what==1)
    {
      tvmsg.setText(mcntxt.getResources().getString(R.string.st_wp_alt_back_msg));
    }
    
    ivYes=(ImageView)findViewById(R.id.yes);
    ivNo=(ImageView)findViewById(R.id.no);
    
    ivYes.setOnClickListener(this);
    ivNo.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    Animation anm=AnimationUtils.loadAnimation(mcntxt.getApplicationContext(), R.anim.anim_zoom);
    v.startAnimation(anm);
    if (v==ivYes)
    {
      v.setAnimation(anm);
      if(for_what==0)
      {
        ActivityHome.FinishApp();
      }
      
      else if (for_what==1)
      {
        ActivityWallpaper.FinishApp();
      }
      
      this.cancel();
      
    }
    else {
      this.cancel();
      
    }
    
  }
  /**
   * Ignores the argument and always turns on cancelling by outside touch.
   */
  @Override
  public void setCanceledOnTouchOutside(boolean cancel) {
    super.setCanceledOnTouchOutside (true);
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    dismiss();
  }
  
}
