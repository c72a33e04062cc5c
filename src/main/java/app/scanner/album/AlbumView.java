/*
 * Callbacks through which the presenter hands the album screen its folders, save results and
 * redraw requests.
 */
package app.scanner.album;

import abc.scanner.base.BaseView;
import abc.scanner.entity.Doc;

import java.util.ArrayList;
import java.util.List;

public interface AlbumView extends BaseView<AlbumPresenter> {
    void showFolders(List<AlbumFolder> folders);

    void onAlbumSaved(ArrayList<Doc> docs);

    void refresh();

}
