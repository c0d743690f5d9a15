package com.obnerix.merrychristmaswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerix.christmaswallpaper2015.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Runs each test in a fresh app; ImageLoader is a process-wide singleton, so it is reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @After
  public void stopImageLoader() {
    // destroy lets the next test's Application init take effect; a second init without it would be
    // ignored.
    ImageLoader.getInstance().destroy();
  }

  /** Lets background work (image loading, AsyncTasks) finish and its results reach the UI. */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // This tries at most 100 times, 50 ms apart, about 5 s. Sleeping lets background threads run,
    // and idle then runs what they posted to the main looper.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /**
   * The exit dialog that openFirst shows has the given message and No only closes it; shown again
   * by openAgain, Yes closes it and finishes the screen.
   */
  static void assertExitDialog(Activity screen, int message, Runnable openFirst,
      Runnable openAgain) {
    openFirst.run();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(screen.getString(message),
        ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    dialog.findViewById(R.id.no).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(screen.isFinishing());

    openAgain.run();
    // The same Dialog object must show again, so the screen has to reuse it rather than build a
    // new one.
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.yes).performClick();
    assertFalse(dialog.isShowing());
    assertTrue(screen.isFinishing());
  }
}
