/*
 * Asks for the permissions listed in the "permissions" extra, passes the outcome to PermissionUtil
 * and then closes itself. With a null or empty list it finishes at once. Below Android M it
 * reports every listed permission as granted without asking the user.
 */
package abc.scanner.ui;

import abc.scanner.util.PermissionUtil;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class PermissionRequestingActivity extends Activity {

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before runtime permissions, everything requested counts as granted
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            PermissionUtil.onRequestPermissionsResult(this, permissions, grantResults);
            finish();
        } else {
            // Request code 1 is the only code that onRequestPermissionsResult accepts.
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request returns empty arrays; then PermissionUtil is not called and the
        // screen just closes.
        if (requestCode == 1 && permissions.length > 0 &&
                grantResults.length > 0) {
            PermissionUtil.onRequestPermissionsResult(this, permissions, grantResults);
        }
        finish();
    }
}
