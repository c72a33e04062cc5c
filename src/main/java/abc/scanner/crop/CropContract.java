/*
 * View callbacks a crop presenter drives: saving a document, showing a loaded bitmap and reporting
 * a finished crop.
 */
package abc.scanner.crop;

import abc.scanner.base.BaseView;
import abc.scanner.entity.Doc;

import android.graphics.Bitmap;

public interface CropContract extends BaseView<CropPresenter> {

    void saveDoc(Doc d);

    void onBitmapLoaded(Bitmap bitmap);

    void onCropDone(Doc d);

}
