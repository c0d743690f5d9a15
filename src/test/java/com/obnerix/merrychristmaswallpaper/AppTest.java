package com.obnerix.merrychristmaswallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Runs each test in a fresh app; ImageLoader is a process-wide singleton, so it is reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @After
  public void stopImageLoader() {
    ImageLoader.getInstance().destroy();
  }

  /** Lets background work (image loading, AsyncTasks) finish and its results reach the UI. */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }
}
