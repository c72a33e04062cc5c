/*
 * Receives the saved picture's absolute path, or null when saving failed.
 */
package abc.scanner.camera;

import abc.scanner.base.BaseView;

public interface PictureSaveView extends BaseView<PictureSaver> {

    void showResult(String path);

}
