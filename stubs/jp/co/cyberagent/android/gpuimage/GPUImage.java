// Plain stand-in for GPUImage 1.4.0's GL renderer class (jp.co.cyberagent.android.gpuimage.GPUImage): no OpenGL ES runs
// here, so it renders nothing and hands back the input image. The AAR's filter classes stay; the build leaves the AAR's
// GPUImage.class out of target/classes.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE }

    private Bitmap currentBitmap;

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
    }

    public void setScaleType(ScaleType scaleType) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    public void deleteImage() {
        currentBitmap = null;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(currentBitmap);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
