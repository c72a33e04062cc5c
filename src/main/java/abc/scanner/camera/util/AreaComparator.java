/*
 * Orders camera sizes by pixel area (width times height). Long.signum reduces the difference to
 * -1, 0 or 1, so callers can take the min or max by area.
 */
package abc.scanner.camera.util;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Size;

import java.util.Comparator;

public class AreaComparator implements Comparator<Size> {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int compare(Size lhs, Size rhs) {
        // We cast here to ensure the multiplications won't overflow
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                (long) rhs.getWidth() * rhs.getHeight());
    }
}
