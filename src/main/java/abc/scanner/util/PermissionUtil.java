/*
 * Checks and requests runtime permissions for fragments and reports the results through a
 * callback. requestPermissions answers at once, with every result granted, when nothing is
 * missing. Otherwise it stores the callback as the only pending one and starts a
 * permission-request screen by action. That screen's result must reach onRequestPermissionsResult,
 * which calls the pending callback and then drops it. Below Android M every permission counts as
 * granted.
 */
package abc.scanner.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.Fragment;

import abc.scanner.base.BaseFragment;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtil {
  public static void requestPermissions(Fragment fragment, String[] permissions,
                                        PermissionCallback callback) {
    // Throws for a null or empty array, so every request names at least one permission.
    if (permissions == null || permissions.length == 0) {
      throw new IllegalArgumentException("权限不能为空");
    }
    List<String> deniedPermissions = new ArrayList<>();
    for (String permission : permissions) {
      if (!hasPermission(fragment, permission)) {
        deniedPermissions.add(permission);
      }
    }

    if (deniedPermissions.isEmpty()) {
      // already granted.
      Logger.logDebug("PermissionUtil", "Permissions granted." + "Call callback.");
      if (callback != null) {
        // The callback receives the caller's full list, with each entry marked granted.
        callback.onResult(permissions, createGrantedResults(permissions.length));
      }
    } else {
      // Only missing permissions are requested: asking for camera and storage with camera already
      // granted sends just storage.
      permissions = new String[deniedPermissions.size()];
      deniedPermissions.toArray(permissions);

      Logger.logDebug("PermissionUtil", "Permissions requesting " + Arrays.toString(permissions));
      // Replaces any earlier pending callback, so only the latest request is answered; a null
      // callback leaves an earlier one in place.
      setPendingCallback(callback);
      Intent intent = new Intent("com.example.smartscanner.action.PAGE_REQUEST_PERMISSIONS");
      intent.putExtra("permissions", permissions);
      fragment.startActivity(intent);
    }
  }

  private static boolean isMarshmallowOrAbove() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static boolean hasPermission(Fragment fragment, String permission) {
    Activity activity;

    // A BaseFragment supplies its host activity and any other fragment uses getActivity; with no
    // attached activity the result is false.
    if (fragment instanceof BaseFragment) {
      activity = ((BaseFragment) fragment).getHostActivity();
    } else {
      activity = fragment.getActivity();
    }

    return activity != null && hasPermission(activity, permission);
  }

  public static boolean hasPermission(Context context, String permission) {
    // Short-circuits before checkSelfPermission, which Context has only from Android M on.
    return !isMarshmallowOrAbove() || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  private static List<PermissionCallback> pendingCallbacks;

  private static void setPendingCallback(final PermissionCallback callback) {
    if (callback == null) {
      return;
    }
    if (pendingCallbacks == null) {
      pendingCallbacks = new ArrayList<>();
    } else {
      pendingCallbacks.clear();
    }
    pendingCallbacks.add(callback);
  }

  /**
   * Does nothing when no callback is pending. Every pending callback receives the raw arrays, and
   * a toast is shown when the first result is not granted, so grantResults must have at least one
   * entry.
   */
  public static void onRequestPermissionsResult(Activity activity, String[] permissions,
                                                int[] grantResults) {
    if (pendingCallbacks != null) {
      for (PermissionCallback callback :
          pendingCallbacks) {
        if (callback != null) {
          callback.onResult(permissions, grantResults);
        }
      }
      if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        ToastUtils.showToast(activity, R.string.permission_deny);
      }
      pendingCallbacks.clear();
      // Cleared so that a later result without a new request calls nothing.
      pendingCallbacks = null;
    }
  }

  private static int[] createGrantedResults(int count) {
    int[] results = new int[count];
    for (int i = 0; i < count; i++) {
      results[i] = PackageManager.PERMISSION_GRANTED;
    }
    return results;
  }

  public interface PermissionCallback {
    void onResult(String[] permissions, int[] grantResults);
  }

  /**
   * Before Android M, opens camera 0 and releases it at once to test access, and a failure to open
   * gives false; on M and later it returns true without opening the camera.
   */
  @SuppressWarnings("deprecation")
  public static boolean isCameraAvailable() {
    boolean result;
    if (!PermissionUtil.isMarshmallowOrAbove()) {
      Camera camera;
      try {
        camera = Camera.open(0);
      } catch (Exception e) {
        Logger.logException("PermissionUtil", "isCameraAvailableBeforeL", e);
        return false;
      }
      if (camera == null) {
        result = false;
      } else {
        try {
          camera.release();
        } catch (Exception ignored) {
          //ignored.
        }
        result = true;
      }
    } else {
      result = true;
    }
    return result;
  }
}
