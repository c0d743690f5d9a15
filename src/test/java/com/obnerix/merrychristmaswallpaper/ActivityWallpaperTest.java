/*
 * Robolectric tests of the single-wallpaper screen. They cover how the picture is sized into its
 * frame, sharing it, handing it to a wallpaper chooser, the storage permission request with code
 * 9, missing storage, and the leave confirmation. The open helpers start the screen and wait until
 * its image has a drawable, since loading is asynchronous. Sharing and setting save the picture to
 * TempPhotoEditor.jpg on external storage. The tests check that this file is written before the
 * chooser starts and deleted once the chooser returns.
 */
package com.obnerix.merrychristmaswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arthisoft.aispromotion.AisPromotion;
import com.obnerix.christmaswallpaper2015.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ActivityWallpaperTest extends AppTest {
  /**
   * The one permission the screen asks for before writing the picture.
   */
  private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
  /**
   * Where the screen saves the picture before sharing or attaching it; the tests check its size
   * and whether it exists.
   */
  private final File tempFile =
      new File(Environment.getExternalStorageDirectory(), "TempPhotoEditor.jpg");

  /**
   * AisPromotion.myStore is static, so a test that switches to the Amazon code would leak into
   * later tests without this reset.
   */
  @After
  public void restoreStore() {
    AisPromotion.myStore = "1";
  }

  private ActivityWallpaper open(Intent intent) throws Exception {
    ActivityWallpaper wallpaper =
        Robolectric.buildActivity(ActivityWallpaper.class, intent).setup().get();
    ImageView image = wallpaper.findViewById(R.id.ivImage);
    waitFor(() -> image.getDrawable() != null);
    return wallpaper;
  }

  private ActivityWallpaper open() throws Exception {
    return open(new Intent(RuntimeEnvironment.getApplication(), ActivityWallpaper.class));
  }

  /** Position 0 (no extra) is the tall placeholder, position 1 the wide one. */
  @Test
  public void showsTheChosenWallpaperFittedInItsFrame() throws Exception {
    // Position 0 passes no Intent at all, so it also covers the screen's default when no position
    // extra exists.
    for (int position = 0; position < 2; position++) {
      ActivityWallpaper wallpaper = open(position == 0 ? null
          : new Intent(RuntimeEnvironment.getApplication(), ActivityWallpaper.class)
              .putExtra("position", position));
      View frame = (View) wallpaper.findViewById(R.id.rlToplayout).getParent();
      ViewGroup.LayoutParams image = wallpaper.findViewById(R.id.ivImage).getLayoutParams();
      ViewGroup.LayoutParams border =
          wallpaper.findViewById(R.id.rlBorderLayout).getLayoutParams();
      // Assumes a 16-pixel margin on each side of the frame.
      int margins = 2 * 16;
      // A tall picture's height fills the frame minus margins and its width is half of that. For
      // example, an 800-pixel-high frame gives a 768 by 384 image.
      if (position == 0) {
        assertEquals(frame.getHeight() - margins, image.height);
        assertEquals(image.height / 2, image.width);
      } else {
        assertEquals(frame.getWidth() - margins, image.width);
        assertEquals(image.width / 2, image.height);
      }
      // The border is 30 pixels larger than the image on each axis, for example 414 by 798 around
      // that 384 by 768 image.
      assertEquals(image.width + 30, border.width);
      assertEquals(image.height + 30, border.height);
    }
  }

  @Test
  public void shareSendsTheSavedPictureWithThePlayText() throws Exception {
    // With the permission granted up front, the click goes straight to saving without a request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    ActivityWallpaper wallpaper = open();
    wallpaper.findViewById(R.id.ll_wp_share).performClick();

    // Saving runs in the background, so the test polls for the chooser.
    waitFor(() -> shadowOf(wallpaper).peekNextStartedActivityForResult() != null);
    Intent chooser = shadowOf(wallpaper).getNextStartedActivityForResult().intent;
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/png", send.getType());
    assertEquals(Uri.fromFile(tempFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
    assertEquals(wallpaper.getString(com.arthisoft.aispromotion.R.string.rate_app_play)
        + wallpaper.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    assertTrue(tempFile.length() > 0);

    // Returning from the chooser must delete the saved file.
    shadowOf(wallpaper).receiveResult(chooser, Activity.RESULT_OK, null);
    assertFalse(tempFile.exists());
  }

  @Test
  public void shareAfterThePermissionRequestUsesTheAmazonText() throws Exception {
    AisPromotion.myStore = "3";
    ActivityWallpaper wallpaper = open();
    wallpaper.findViewById(R.id.ll_wp_share).performClick();
    // Without the permission, the click first requests it with code 9. Robolectric records that
    // request as an activity started for result.
    assertEquals(9, shadowOf(wallpaper).getNextStartedActivityForResult().requestCode);

    // Delivering the answer directly plays Android's part; ArthisoftActivity passes it on to the
    // listener PermissionUtils holds.
    wallpaper.onRequestPermissionsResult(9, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
    waitFor(() -> shadowOf(wallpaper).peekNextStartedActivityForResult() != null);
    Intent send = shadowOf(wallpaper).getNextStartedActivityForResult().intent
        .getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(wallpaper.getString(com.arthisoft.aispromotion.R.string.rate_app_amazon)
        + wallpaper.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void setWallpaperHandsTheSavedPictureToAChooser() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    ActivityWallpaper wallpaper = open();
    View button = wallpaper.findViewById(R.id.ll_wp_setwp);
    button.performClick();

    // Unlike sharing, the chooser has already started when the click returns, so no wait is
    // needed.
    Intent chooser = shadowOf(wallpaper).getNextStartedActivityForResult().intent;
    assertEquals(wallpaper.getString(R.string.set_wallpaper),
        chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals("image/*", attach.getType());
    assertEquals(Uri.fromFile(tempFile), attach.getData());
    assertTrue(tempFile.exists());
    // The button is enabled again once the chooser has started.
    assertTrue(button.isEnabled());

    shadowOf(wallpaper).receiveResult(chooser, Activity.RESULT_OK, null);
    assertFalse(tempFile.exists());
  }

  @Test
  public void setWallpaperRefusedWritesNothingAndEnablesTheButton() throws Exception {
    ActivityWallpaper wallpaper = open();
    View button = wallpaper.findViewById(R.id.ll_wp_setwp);
    button.performClick();
    // The button stays disabled while the permission request is pending.
    assertFalse(button.isEnabled());
    assertEquals(9, shadowOf(wallpaper).getNextStartedActivityForResult().requestCode);

    // A denial must enable the button again, write no file and start nothing.
    wallpaper.onRequestPermissionsResult(9, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
    assertTrue(button.isEnabled());
    assertFalse(tempFile.exists());
    assertNull(shadowOf(wallpaper).getNextStartedActivityForResult());
  }

  /** With no external storage nothing can be saved: both jobs say so and the screen stays usable. */
  @Test
  public void shareAndSetWallpaperWithoutStorageSayWhyAndStartNothing() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    ActivityWallpaper wallpaper = open();
    // Deleting the external storage directory, the temp file's parent, makes saving fail; delete()
    // only succeeds on an empty directory.
    assertTrue(tempFile.getParentFile().delete());

    wallpaper.findViewById(R.id.ll_wp_share).performClick();
    // Sharing shows a progress dialog while saving. Once the dialog has closed, the failed save is
    // over and a toast must explain it.
    waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertNotNull(ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(wallpaper).getNextStartedActivityForResult());

    ShadowToast.reset();
    View button = wallpaper.findViewById(R.id.ll_wp_setwp);
    button.performClick();
    // Set-wallpaper reports through a toast posted to the main looper, so one idle pass is enough.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image could not be saved"));
    assertTrue(button.isEnabled());
    assertNull(shadowOf(wallpaper).getNextStartedActivityForResult());
  }

  @Test
  public void leavingAsksFirst() throws Exception {
    ActivityWallpaper wallpaper = open();
    // The first opener is the on-screen back control and the second the back key, so both routes
    // must show the same dialog.
    assertExitDialog(wallpaper, R.string.st_wp_alt_back_msg,
        () -> wallpaper.findViewById(R.id.ll_wp_back).performClick(), wallpaper::onBackPressed);
  }
}
