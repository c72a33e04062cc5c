/*
 * Static helpers for a camera2 preview. One fills a fixed table from display rotation to degrees;
 * the other picks an output size that matches a given aspect ratio and stays within maximum
 * bounds.
 */
package abc.scanner.camera.util;

import abc.scanner.util.Logger;

import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Camera2Util {
    private static final String TAG = "Camera2Util";

    /**
     * Appends four display-rotation keys mapped to degrees, for example ROTATION_0 to 90 and
     * ROTATION_90 to 0. The caller supplies the array and keeps it.
     */
    public static void putRotations(SparseIntArray targetArr) {
        targetArr.append(Surface.ROTATION_0, 90);
        targetArr.append(Surface.ROTATION_90, 0);
        targetArr.append(Surface.ROTATION_180, 270);
        targetArr.append(Surface.ROTATION_270, 180);
    }

    public static android.util.Size chooseAspectRatioSize(android.util.Size[] choices,
                                                          int width, int height, int maxWidth,
                                                          int maxHeight, android.util.Size aspectRatio) {

        Logger.logDebug(TAG, "aspectRatio:" + aspectRatio.toString());
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        // A choice qualifies only if it fits within maxWidth by maxHeight and has exactly the
        // requested ratio. The ratio is checked by cross-multiplying: 1920x1080 against 16:9 gives
        // 1080*16 == 1920*9, which is 17280 on both sides.
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && option.getHeight() * aspectRatio.getWidth() == option.getWidth() * aspectRatio.getHeight()) {
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        // Prefers the smallest qualifying size that covers width by height, then the largest
        // qualifying smaller one. If nothing qualified it returns choices[0], so choices must not
        // be empty in that case.
        if (!bigEnough.isEmpty()) {
            return Collections.min(bigEnough, new AreaComparator());
        }
        return notBigEnough.isEmpty() ? choices[0] : Collections.max(notBigEnough, new AreaComparator());
    }
}
