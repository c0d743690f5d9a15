/*
 * Robolectric tests of the home screen: launching the app as the launcher does, the delayed move
 * to the gallery from the Let's create control, and the exit confirmation on back. The launch test
 * finds its activity through the manifest's launch intent rather than naming ActivityHome. That
 * way it also proves which screen the app opens with.
 */
package com.obnerix.merrychristmaswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.obnerix.christmaswallpaper2015.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class ActivityHomeTest extends AppTest {

  /** Starts the app as the launcher does; the README's start command runs this test. */
  @Test
  public void start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .create();
    // Only create() has run so far, so the banner animation and the custom typeface must already
    // be set in onCreate.
    Activity home = controller.get();
    assertTrue(home instanceof ActivityHome);
    assertTrue(home.findViewById(R.id.ll_home_banner).getAnimation() instanceof TranslateAnimation);
    assertNotSame(Typeface.DEFAULT,
        ((TextView) home.findViewById(R.id.tv_home_best_app)).getTypeface());

    // Emission is measured only after the rest of the lifecycle has run.
    controller.start().resume().visible();
    ViewGroup particles = home.findViewById(R.id.fl_particles);
    int before = particles.getChildCount();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // At 10 and 7 particles a second, one second should add about 17 views; the bound of 16 allows
    // one fewer.
    assertTrue("10 + 7 snowflakes a second from the two top emitters",
        particles.getChildCount() - before >= 16);
  }

  @Test
  public void letsCreateOpensTheGalleryAfterTwoSeconds() {
    ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
    home.findViewById(R.id.iv_home_lets_create).performClick();

    // Nothing may start by 1.9 seconds, and the gallery must start by 2.1 seconds in total, which
    // pins the delay near two seconds.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
    assertNull(shadowOf(home).getNextStartedActivity());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(ActivityGallery.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void backAsksBeforeExiting() {
    ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

    // Both openers are the back key: the first press shows the dialog, and after No a second press
    // must show it again.
    assertExitDialog(home, R.string.st_home_alt_exit, home::onBackPressed, home::onBackPressed);
  }
}
