package abc.scanner.camera.util;

import abc.scanner.util.Logger;

import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

public class Camera2Util {
    private static final String TAG = "Camera2Util";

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
        int aspectWidth = (int) ((float) aspectRatio.getWidth() / aspectRatio.getHeight() * height);

        Size biggestSize = new Size(aspectWidth, height);
        return biggestSize;
    }
}
