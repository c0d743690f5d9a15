/*
 * Stand-in for the publisher's shared activity library (com.arthisoftlib), which is not served by
 * any registry: the screens' base Activity, handing runtime-permission results on to
 * PermissionUtils.
 */
package com.arthisoftlib;

import android.app.Activity;

import com.aispermission.PermissionUtils;

public class ArthisoftActivity extends Activity {

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
  }
}
