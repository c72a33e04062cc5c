/*
 * Saves picture bytes under a caller-chosen file name.
 */
package abc.scanner.camera;

public interface PictureSaver {
    void savePicture(byte[] data, String filename);
}
