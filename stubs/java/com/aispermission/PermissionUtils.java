/*
 * Stand-in for the publisher's permission library (com.aispermission), which is not served by any
 * registry: asks Android for the storage permission and calls the listener back with the answer.
 */
package com.aispermission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class PermissionUtils {

  public interface OnRequestedPermissionListener {
    void onPermissionResult(int requestCode, boolean isPermissionGranted);
  }

  private static OnRequestedPermissionListener pendingListener;

  /** Calls back at once when already granted; otherwise requests it and calls back on the result. */
  public static void requestPermission(Activity activity, int requestCode, String rationale,
      OnRequestedPermissionListener listener) {
    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
      listener.onPermissionResult(requestCode, true);
      return;
    }
    if (activity.shouldShowRequestPermissionRationale(permission)) {
      Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
    }
    pendingListener = listener;
    activity.requestPermissions(new String[] {permission}, requestCode);
  }

  /** Called by ArthisoftActivity when Android answers a request. */
  public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    OnRequestedPermissionListener listener = pendingListener;
    pendingListener = null;
    if (listener != null) {
      listener.onPermissionResult(requestCode,
          grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
  }
}
