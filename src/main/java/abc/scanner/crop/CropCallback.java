/*
 * Receives a cropped bitmap with a flag telling whether cropping succeeded.
 */
package abc.scanner.crop;

import android.graphics.Bitmap;

public interface CropCallback {

    void onCropped(Bitmap bitmap, boolean success);
}
