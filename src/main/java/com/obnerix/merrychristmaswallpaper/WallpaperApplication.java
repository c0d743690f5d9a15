package com.obnerix.merrychristmaswallpaper;

import com.ais.application.AdApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: sets up ImageLoader once, before any screen loads an image.
 */
public class WallpaperApplication extends AdApplication {
  @Override
  public void onCreate() {
    super.onCreate();
    // ImageLoader throws if used before init. A further init is ignored until destroy is called,
    // as the tests do.
    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
  }
}
