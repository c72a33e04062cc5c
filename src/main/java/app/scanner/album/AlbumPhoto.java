/*
 * One image file path with its selection flag and count.
 */
package app.scanner.album;

public class AlbumPhoto {
    public AlbumPhoto(String path) {
        this.path = path;
    }

    public boolean selected = false;
    public int count = 0;
    public String path;
}
