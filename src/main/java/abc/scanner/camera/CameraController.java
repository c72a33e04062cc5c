package abc.scanner.camera;

interface CameraController {
    void autoFocus();

    void setFlash(int flash);

    void setPictureListener(PictureListener pictureListener);
}
