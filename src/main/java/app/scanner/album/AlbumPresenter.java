/*
 * Actions the album screen asks of its presenter, ending with release on detach.
 */
package app.scanner.album;

import android.content.Context;

public interface AlbumPresenter {
    void loadAlbums(Context context, AlbumView view);

    void select(AlbumPhoto photo);

    void unselect(AlbumPhoto photo);

    void release();
}
