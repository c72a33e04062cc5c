// Stand-in for the analytics SDK's (com.island) StorageUtils: free internal and total external storage, in MB.
package com.island.analytics.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    public static int getAvailableStorageSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (int) (stat.getAvailableBytes() / (1024 * 1024));
    }

    public static int getExternalStorageSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (int) (stat.getTotalBytes() / (1024 * 1024));
    }
}
