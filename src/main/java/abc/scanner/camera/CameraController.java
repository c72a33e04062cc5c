/*
 * Lets a screen take pictures, set the flash mode and register a receiver for captured bytes.
 */
package abc.scanner.camera;

interface CameraController {
    void takePicture();

    void setFlash(int flash);

    void setPictureListener(PictureListener pictureListener);
}
