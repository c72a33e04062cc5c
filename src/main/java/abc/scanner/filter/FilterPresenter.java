/*
 * Presenter contract: render filter thumbnails for a given bitmap.
 */
package abc.scanner.filter;

import android.graphics.Bitmap;

public interface FilterPresenter {
    void generatePreviews(Bitmap originalImage);
}
