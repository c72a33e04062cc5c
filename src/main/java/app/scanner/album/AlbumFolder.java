/*
 * Holds a folder's path, name and file names, and builds AlbumPhoto entries from them.
 */
package app.scanner.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolder {
    public List<String> fileNames;
    public List<AlbumPhoto> photos;

    public AlbumFolder(String name, String path) {
        this.name = name;
        this.path = path;
        fileNames = new ArrayList<>();
        photos = new ArrayList<>();
    }

    public String path;
    public String name;

    public void loadPhotos() {
        if (fileNames == null)
            return;
        if (photos != null) {
            // Clearing first lets repeated calls rebuild the list without duplicates, but drops
            // earlier AlbumPhoto objects and their selections. For example, path /a and name b.jpg
            // give /a/b.jpg.
            photos.clear();
            for (String name : fileNames) {
                photos.add(new AlbumPhoto(path + "/" + name));
            }
        }
    }

}
