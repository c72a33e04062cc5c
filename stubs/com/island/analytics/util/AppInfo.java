// Stand-in for the analytics SDK's (com.island) AppInfo: the app's version name from the package manager.
package com.island.analytics.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
    public static String getPackageVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
