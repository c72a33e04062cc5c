/*
 * Receives the raw bytes of each captured picture.
 */
package abc.scanner.camera;

public interface PictureListener {
    void onPictureTaken(byte[] data);
}
