/*
 * Presenter operations for the crop screen: loading an image by path, and cropping or restoring a
 * document through a crop view.
 */
package abc.scanner.crop;

import abc.scanner.entity.Doc;

import me.pqpo.smartcropperlib.view.CropImageView;

public interface CropPresenter {

    void loadImage(String filePath);

    void cropDoc(CropImageView view, Doc doc, int rotation);

    void restoreCrop(CropImageView view, Doc doc, int rotation);

}
