/*
 * Shows one wallpaper from the app's Wallpaper assets, chosen by the "position" intent extra, with
 * snow particles falling over it, and lets the user share it or pass it to an app chooser.
 * onCreate looks up the views, sets the click handlers, builds the exit dialog and then calls
 * SetImage. SetImage loads the picture twice: synchronously into scaleBitmap so RatioSetting can
 * size the layout, and asynchronously into wpBitmap for saving. Sharing and setting the wallpaper
 * both ask for storage permission and call saveWallpaperFile, which puts one temporary JPEG into
 * sharedFile; onActivityResult deletes that file once the started activity returns.
 */
package com.obnerix.merrychristmaswallpaper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoft.aispromotion.AisPromotion;
import com.arthisoftlib.ArthisoftActivity;
import com.obnerix.christmaswallpaper2015.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.plattysoft.leonids.ParticleSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityWallpaper extends ArthisoftActivity implements View.OnClickListener {
  private ImageView ivImage;
  File sharedFile;
  
  /**
   * Fitted pixel size of the image, computed in RatioSetting so the image fits inside rlToplayout
   * without changing its aspect ratio.
   */
  float width,height;
  
  
  LinearLayout ll_wp_back,ll_wp_share,ll_wp_setwp;
  private LinearLayout ll_wallpaper_adLayout;
  
  RelativeLayout rlcontent,rlToplayout,rlBorderLayout;
  
  private Bitmap scaleBitmap;
  private TextView tvWpSetWp;
  
  /**
   * Set only when the asynchronous display completes; before that saveWallpaperFile sees null,
   * fails in its catch and shows the Toast.
   */
  private Bitmap wpBitmap;
  private String[] wallpapers;
 private   DialogExit dialogExit;

  private String imageUri;
 private DisplayImageOptions options;
  float ratio, imgRatio;
  /**
   * Latest created instance, used by FinishApp and as the Activity for permission requests and
   * particle systems.
   */
  static ActivityWallpaper act_wall;

  private AdApplication myApp;
  
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallpaper);
    
    // Must be set before DialogExit can call FinishApp; a newer instance replaces it.
    act_wall=ActivityWallpaper.this;
    myApp = (AdApplication) getApplication();
    
    // Promotion data is requested only while the application's flag says it has not been loaded.
    if(!myApp.isAisPromotionLoaded){
	  myApp.loadAisPromotion(this);
    }
    
    // DefiningViews must come first, because the click setup, SetImage and RatioSetting all use
    // the views it looks up.
    DefiningViews();
    SetOnClickListener();
    ExitDialogDefine();
    SetImage();
    
  }

  private void DefiningViews() {
    
    ll_wp_back=(LinearLayout)findViewById(R.id.ll_wp_back);
    ll_wp_share=(LinearLayout)findViewById(R.id.ll_wp_share);
    ll_wp_setwp=(LinearLayout)findViewById(R.id.ll_wp_setwp);
    
    rlToplayout=(RelativeLayout)findViewById(R.id.rlToplayout);
    rlcontent=(RelativeLayout)findViewById(R.id.rlcontent);
    rlBorderLayout=(RelativeLayout)findViewById(R.id.rlBorderLayout);
    
    ivImage=(ImageView)findViewById(R.id.ivImage);
    tvWpSetWp=(TextView)findViewById(R.id.tvWpSetWp);
    Typeface cFace = Typeface.createFromAsset(getAssets(),
            "Fonts/comic_1.ttf");
    tvWpSetWp.setTypeface(cFace);
    tvWpSetWp.setTextSize(20);
    
   
    ll_wallpaper_adLayout = (LinearLayout) findViewById(R.id.ll_wallpaper_adLayout);
    myApp.loadInterstitial(ActivityWallpaper.this);
    
	 							
									// Runs 200 ms later on the main thread and starts two snow
									// emitters at the top corners. Each keeps at most 250
									// particles in fl_particles, emits 10 and 7 per second
									// respectively, and gives each particle a life of 25 and 30
									// seconds.
									new Handler().postDelayed( new Runnable(){
								    public void run(){
								    	new ParticleSystem(act_wall, 250, R.drawable.particle_snow_new, 25000,R.id.fl_particles)
										.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180)
										.setRotationSpeed(100)
										.setAcceleration(0.000005f, 90).emit(findViewById(R.id.emiter_top_left), 10);

										new ParticleSystem(act_wall, 250, R.drawable.particle_snow_new, 30000,R.id.fl_particles)
										.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180)
										.setRotationSpeed(50)
										.setAcceleration(0.000005f, 90).emit(findViewById(R.id.emiter_top_right), 7);
								    }
								}, 200);
	  
	  
  }

  private void SetOnClickListener() {
    ll_wp_back.setOnClickListener(this);
    ll_wp_share.setOnClickListener(this);
    ll_wp_setwp.setOnClickListener(this);
    
  }

  /**
   * Finishes whichever instance act_wall last pointed to; DialogExit calls it in mode 1 when the
   * user taps Yes.
   */
  public static void FinishApp() {
    act_wall.finish();
    }

  @Override
  public void onClick(View v) {
    // Each tap plays the zoom animation on the tapped view before the action starts.
    Animation anm = AnimationUtils.loadAnimation(getApplicationContext(),
            R.anim.anim_zoom);
    v.startAnimation(anm);
    switch (v.getId()) {
    case R.id.ll_wp_back:
      dialogExit.show();
      break;

    case R.id.ll_wp_share:
      // 9 is the storage permission request code
      PermissionUtils.requestPermission(act_wall, 9,getString(com.arthisoft.aispromotion.R.string.storage_rationale_message),new PermissionUtils.OnRequestedPermissionListener() {
		
		@Override
		public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
			
			// The save starts only if the result matches this request and access was granted;
			// otherwise nothing happens.
			if(responsePermission==9 && isPermissionGranted)
			new ShareImage().execute();
		}
	});  
      break;
      
    case R.id.ll_wp_setwp:
      // Disabled so repeated taps cannot start several requests; it is enabled again on denial, on
      // a failed save and after the chooser starts.
      ll_wp_setwp.setEnabled(false);
      PermissionUtils.requestPermission(act_wall, 9,getString(com.arthisoft.aispromotion.R.string.storage_rationale_message),new PermissionUtils.OnRequestedPermissionListener() {
		
		@Override
		public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
			if(responsePermission==9 && isPermissionGranted)
			{
			
			
		        try {
				    // Saves on the main thread here, while the share path saves inside ShareImage.
				    sharedFile = saveWallpaperFile();
				    if (sharedFile == null) {
				        ll_wp_setwp.setEnabled(true);
				        return;
				    }
				    // ACTION_ATTACH_DATA with an image type lets the user choose an app to attach
				    // the saved file to; when that app returns, onActivityResult deletes the file.
				    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				    intent.setDataAndType(Uri.fromFile(sharedFile), "image/*");
				    intent.putExtra("return-data", true);
				    startActivityForResult( Intent.createChooser( intent,getString(R.string.set_wallpaper)), 5858);
				    ll_wp_setwp.setEnabled(true);
				    
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
			else
				ll_wp_setwp.setEnabled(true);
		}
	});
      
      break;
    }

  }

  /**
   * Decoded images are cached in memory and on disk, and RGB_565 stores two bytes per pixel
   * instead of four.
   */
  private void SetImage() {
    options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    AssetManager assetManager = getAssets();
    try {
      // If listing fails wallpapers stays null and the indexing below throws, which the outer
      // catch absorbs, leaving no image.
      wallpapers = assetManager.list("Wallpaper");
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Index into the asset listing. With no extra the first entry is shown; an index past the end
    // throws, the catch absorbs it and no image is shown.
    int id = getIntent().getIntExtra("position", 0);
    try {
      // Loaded synchronously so scaleBitmap's size is known when RatioSetting runs; displayImage
      // then loads the same URI asynchronously for the view.
      scaleBitmap = ImageLoader.getInstance().loadImageSync("assets://Wallpaper/"+ wallpapers[id],options);
      imageUri="assets://Wallpaper/" +  wallpapers[id];
      ImageLoader.getInstance().displayImage(imageUri, ivImage,options,new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Kept for saving; share and set-wallpaper use this bitmap, not scaleBitmap.
			wpBitmap=loadedImage;
			
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
			
		}
	});
      
      RatioSetting();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Posted to rlToplayout so it runs after layout, when the width and height are measured.
   * Example: a 1080x1500 container (ratio 0.72) with a 600x1200 image (ratio 0.5) takes the first
   * branch, giving height 1500 and width 1500*600/1200 = 750.
   */
  public void RatioSetting() {
    rlToplayout.post(new Runnable() {
      @Override
      public void run() {
        ratio = (rlToplayout.getWidth() * 1.0f) / (rlToplayout
                .getHeight());
        imgRatio = (scaleBitmap.getWidth() * 1.0f) / (scaleBitmap
                .getHeight());
        if (ratio > imgRatio) {
          height = rlToplayout.getHeight();
          // height is a float, so the product and quotient are float and integer division does
          // not truncate.
          width = height * (scaleBitmap.getWidth()) / (scaleBitmap
                  .getHeight());
        } else {
          // The container is relatively taller than the image, so the width is filled: a 1080x2000
          // container (0.54) with a 1200x1200 image (1.0) gives 1080x1080.
          width = rlToplayout.getWidth();
          height = width * (scaleBitmap.getHeight()) / (scaleBitmap
                  .getWidth());
        }

        // The image, the top layer and the content layer all get the fitted size. The border layer
        // is 30 px larger in each dimension, so when centred it leaves a 15 px frame on every
        // side.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                (int) width, (int) height);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                (int) width, (int) height);
        topParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(
                (int) width + 30, (int) height + 30);
        borderParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlBorderLayout.setLayoutParams(borderParams);
        rlBorderLayout.invalidate();
        rlToplayout.setLayoutParams(topParams);
        ivImage.setLayoutParams(imageParams);
        rlcontent.setLayoutParams(imageParams);

        ivImage.invalidate();
        rlcontent.invalidate();

      }
    });
  }
  
  /**
   * Saves wpBitmap off the main thread behind a non-cancelable progress dialog, then opens a share
   * chooser with the file and a store text.
   */
  private class ShareImage extends AsyncTask<Void, Void, Void>{
	  ProgressDialog progressDialog;
	    @Override
	    protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(ActivityWallpaper.this, "", getResources().getString(R.string.alt_share_title), false);
	    }
	    
	    @Override
	    protected Void doInBackground(Void... params) {
		// saveWallpaperFile posts its failure Toast to the main thread.
		sharedFile = saveWallpaperFile();
		return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Dismissed before the null check, so the dialog closes on failure too.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Nothing was saved, and saveWallpaperFile has said so or logged why.
		if(sharedFile == null)
			return;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/png");
			// Store value "3" selects the Amazon rate text and any other value selects the Play
			// text; the package name is appended to either.
			if(AisPromotion.myStore.equals("3"))
				share.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(com.arthisoft.aispromotion.R.string.rate_app_amazon) + getPackageName());
			else
				share.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(com.arthisoft.aispromotion.R.string.rate_app_play) + getPackageName());
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
			startActivityForResult(Intent.createChooser(share, getResources().getString(R.string.dlg_share_image)),1);
	    }

	}

  @Override
  public void onBackPressed() {
    dialogExit.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Runs for any request code, so the temporary file from either sharing or setting the
    // wallpaper is removed once the started activity returns.
    if (sharedFile != null && sharedFile.exists())
    {
      sharedFile.delete();
    }
  }
  
 
  /**
   * Mode 1 makes DialogExit show the back message and finish this activity on Yes. The window is
   * full screen and transparent, and setCancelable(false) stops a tap outside from closing it.
   */
  private void ExitDialogDefine(){
    dialogExit=new DialogExit(this, 1);
    dialogExit.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    // requestFeature must come before the content is set, which DialogExit does in onCreate at
    // first show, so calling it here keeps that order.
    dialogExit.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialogExit.getWindow().setBackgroundDrawable(
            new ColorDrawable(android.graphics.Color.TRANSPARENT));
    dialogExit.setCancelable(false);
  }
  
  
  /**
   * Writes wpBitmap as a quality-100 JPEG to TempPhotoEditor.jpg at the external storage root,
   * replacing any old copy. It returns null if the file cannot be created or if any exception
   * occurs, including a null wpBitmap.
   */
  public File saveWallpaperFile(){
      File file = null;
      Bitmap bmp = wpBitmap;
  try{
           // The image is compressed into memory first, so a compression error is thrown before
           // the old file is deleted.
           ByteArrayOutputStream bytes = new ByteArrayOutputStream();
           bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
          
           file = new File(Environment.getExternalStorageDirectory(),"TempPhotoEditor.jpg");
  
           if(file.exists())
              file.delete();
  
          boolean isCreated = file.createNewFile();
  
          if(isCreated) {
             FileOutputStream fo = new FileOutputStream(file);
             try {
                 fo.write(bytes.toByteArray());
             } finally {
                 fo.close();
             }
             return file;
         } else {
              Log.e("File log","File is not created");
              return null;
         }
        }catch (Exception e) {
           e.printStackTrace();
           // Share calls this off the main thread, where a Toast cannot be made.
           runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   Toast.makeText(ActivityWallpaper.this, "Image could not be saved : Please ensure you have SD card installed properly", Toast.LENGTH_LONG).show();
               }
           });
           return null;
       }
  }
  
	void loadAd(){
		myApp.setAdToLayout(ll_wallpaper_adLayout, this);
	}
	
	  /**
	   * The ad is set on every resume, so the ad layout is filled again whenever the screen
	   * returns to the front.
	   */
	  @Override
	protected void onResume() {
	    super.onResume();
		loadAd();
	}
}
