/*
 * Robolectric tests of the gallery screen, each starting a fresh ActivityGallery through setup()
 * and looking up its thumbnail grid first. They check four things: the grid shows one rounded cell
 * per file in assets/Thumbs while snow particles keep being added; tapping a cell shows a progress
 * dialog and then starts ActivityWallpaper with that position; the back control finishes the
 * screen; and each settings control opens its page and closes the dialog.
 */
package com.obnerix.merrychristmaswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obnerix.christmaswallpaper2015.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ActivityGalleryTest extends AppTest {
  private ActivityGallery gallery;
  private GridView grid;

  @Before
  public void openGallery() {
    gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
    grid = gallery.findViewById(R.id.grid_home_thumbs);
  }

  @Test
  public void listsEveryThumbnailUnderFallingSnow() throws Exception {
    // A GridView only has children for laid-out cells, so this equality holds while every
    // thumbnail fits on the test screen.
    assertEquals(gallery.getAssets().list("Thumbs").length, grid.getChildCount());
    // Images load off the main thread, so this polls until every cell holds the RoundedDrawable
    // that RoundedBitmapDisplayer produces.
    waitFor(() -> {
      for (int i = 0; i < grid.getChildCount(); i++) {
        if (!(((ImageView) grid.getChildAt(i)).getDrawable()
            instanceof RoundedBitmapDisplayer.RoundedDrawable)) {
          return false;
        }
      }
      return true;
    });

    ViewGroup particles = gallery.findViewById(R.id.fl_particles);
    int before = particles.getChildCount();
    // Advancing the main looper's clock by a second runs the emitter's posted frames, which should
    // add particle views.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(particles.getChildCount() > before);
  }

  @Test
  public void tappingAThumbnailOpensItsWallpaper() throws Exception {
    grid.performItemClick(grid.getChildAt(1), 1, 1);
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    // The wallpaper screen does not start during the click itself, so the test polls for it.
    waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
    Intent intent = shadowOf(gallery).getNextStartedActivity();
    assertEquals(ActivityWallpaper.class.getName(), intent.getComponent().getClassName());
    assertEquals(1, intent.getIntExtra("position", -1));
    // The gallery also keeps the chosen position in its static pos field.
    assertEquals(1, ActivityGallery.pos);
  }

  @Test
  public void backClosesTheGallery() {
    gallery.findViewById(R.id.ll_gallery_back).performClick();
    assertTrue(gallery.isFinishing());
  }

  /** Rate, Like and More open their page; the backdrop and the back key (0) only close. */
  @Test
  public void settingsOpenEachPageAndCloseEveryWay() {
    // controls and pages are parallel arrays: control i must start page i, and a null page means
    // no activity may start.
    int[] controls = {R.id.ll_st_rate, R.id.ll_st_like, R.id.ll_st_more, R.id.ll_alt_layout, 0};
    String[] pages = {
        "https://play.google.com/store/apps/details?id=" + gallery.getPackageName(),
        gallery.getString(com.arthisoft.aispromotion.R.string.facebook_page),
        gallery.getString(com.arthisoft.aispromotion.R.string.more_apps_page), null, null};
    View settingsButton = gallery.findViewById(R.id.ll_home_settings);
    for (int i = 0; i < controls.length; i++) {
      settingsButton.performClick();
      Dialog settings = ShadowDialog.getLatestDialog();
      assertTrue(settings.isShowing());
      // The settings button stays disabled while the dialog shows, so each way of closing must
      // enable it again.
      assertFalse(settingsButton.isEnabled());

      // 0 is not a view id here; it selects pressing back on the dialog itself.
      if (controls[i] == 0) {
        settings.onBackPressed();
      } else {
        settings.findViewById(controls[i]).performClick();
      }
      assertFalse(settings.isShowing());
      assertTrue(settingsButton.isEnabled());
      // getNextStartedActivity also consumes the intent, so a page started in one round cannot be
      // matched in the next.
      Intent page = shadowOf(gallery).getNextStartedActivity();
      assertEquals(pages[i], page == null ? null : page.getDataString());
    }
  }
}
