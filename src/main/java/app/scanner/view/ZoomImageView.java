/*
 * Draws its image through two matrices: baseMatrix fits the image to the view, and drawMatrix adds
 * pinch zoom and drag on top. fitImage() rebuilds baseMatrix and clears the zoom whenever the
 * image or the view size changes. Each gesture edits drawMatrix, and applyMatrix() corrects it
 * before setting the product as the image matrix. scale mirrors the zoom held in drawMatrix and
 * decides whether dragging is allowed and whether the parent may take the touch.
 */
package app.scanner.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView showing its image fitted to the view; two fingers pinch it between 1x and 4x, one
 * finger drags a zoomed image within its bounds.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted size, kept between 1 and MAX_SCALE by onScale().
     */
    private float scale = 1f;
    private float lastX, lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom, then converts it back to a step. For example, at
                // scale 3.5 a gesture factor of 1.5 would give 5.25, so the total is cut to 4 and
                // the step becomes 4 / 3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                // Scaling around the focus point keeps the spot between the fingers still.
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger, no pinch in progress, and the image zoomed; at 1x
                // there is nothing to pan.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
                    drawMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // Updated on every move, so the first drag step after a pinch does not jump by the
                // fingers' earlier travel.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // A page at 1x lets the pager swipe; a zoomed one keeps the gesture.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Consumes every event, including ACTION_DOWN, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    private void fitImage() {
        Drawable d = getDrawable();
        scale = 1f;
        baseMatrix.reset();
        drawMatrix.reset();
        // Before layout, or without a sized drawable, baseMatrix stays identity; onSizeChanged()
        // calls this again once the view has a size.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER fits and centres the image. For example, a 2000x1000 image in a 1000x1000
            // view is halved to 1000x500 and placed 250 from the top.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    // keeps the zoomed image covering the view (or centred where it is smaller)
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            Matrix m = new Matrix(baseMatrix);
            m.postConcat(drawMatrix);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(rect);
            float dx = 0, dy = 0;
            // An image no wider than the view is centred. For example, a 600-wide image at left
            // 100 in a 1000-wide view moves by 200 - 100 = 100.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction goes into drawMatrix, so the bounded position carries over to later
            // gestures.
            drawMatrix.postTranslate(dx, dy);
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(drawMatrix);
        setImageMatrix(m);
    }
}
