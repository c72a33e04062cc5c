// Working replacement for the smart-crop library's CropImageView (me.pqpo.smartcropperlib.view; not served):
// an ImageView that shows the bitmap, draws the crop quad over it and lets a touch drag the nearest corner;
// the corners come from SmartCropper.scan() and crop() cuts the quad out through SmartCropper.crop().
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import me.pqpo.smartcropperlib.SmartCropper;

public class CropImageView extends ImageView {

    private Point[] mCropPoints;
    private int draggedIndex = -1;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        // Colours and widths are fixed here, and the XML attributes reach only ImageView; the
        // library's view reads its own attributes for line and point colour and width, mask, guide
        // lines and magnifier, none of which this stub draws.
        linePaint.setColor(Color.CYAN);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        pointPaint.setColor(Color.WHITE);
    }

    public void setImageToCrop(Bitmap bmp) {
        setImageBitmap(bmp);
        setCropPoints(SmartCropper.scan(bmp));
    }

    public void setCropPoints(Point[] cropPoints) {
        if (getBitmap() == null) {
            return;
        }
        if (cropPoints == null || cropPoints.length != 4) {
            setFullImgCrop();
            return;
        }
        mCropPoints = cropPoints;
        invalidate();
    }

    public Point[] getCropPoints() {
        return mCropPoints;
    }

    public void setFullImgCrop() {
        Bitmap bmp = getBitmap();
        if (bmp == null) {
            return;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();
        mCropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        invalidate();
    }

    /** True when the four corners make a convex quad (corners in order, no crossing sides). */
    public boolean canRightCrop() {
        if (mCropPoints == null || mCropPoints.length != 4) {
            return false;
        }
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            Point a = mCropPoints[i], b = mCropPoints[(i + 1) % 4], c = mCropPoints[(i + 2) % 4];
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            if (cross == 0) return false;
            int s = cross > 0 ? 1 : -1;
            if (sign != 0 && s != sign) return false;
            sign = s;
        }
        return true;
    }

    public Bitmap crop() {
        Bitmap bmp = getBitmap();
        if (bmp == null || !canRightCrop()) {
            return null;
        }
        return SmartCropper.crop(bmp, mCropPoints);
    }

    private Bitmap getBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropPoints == null || getDrawable() == null) {
            return;
        }
        float[] pts = toView();
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) path.lineTo(pts[2 * i], pts[2 * i + 1]);
        path.close();
        canvas.drawPath(path, linePaint);
        float r = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) canvas.drawCircle(pts[2 * i], pts[2 * i + 1], r, pointPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCropPoints == null || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // Only the four corners can be picked here, whereas the library's view can also drag
            // the midpoints of the edges.
            case MotionEvent.ACTION_DOWN:
                float[] pts = toView();
                double best = Double.MAX_VALUE;
                for (int i = 0; i < 4; i++) {
                    double d = Math.hypot(pts[2 * i] - event.getX(), pts[2 * i + 1] - event.getY());
                    if (d < best) {
                        best = d;
                        draggedIndex = i;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedIndex >= 0) {
                    Matrix inverse = new Matrix();
                    getImageMatrix().invert(inverse);
                    float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                    inverse.mapPoints(p);
                    Bitmap bmp = getBitmap();
                    mCropPoints[draggedIndex].set((int) Math.max(0, Math.min(bmp.getWidth(), p[0])),
                            (int) Math.max(0, Math.min(bmp.getHeight(), p[1])));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedIndex = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The corners in view coordinates. */
    private float[] toView() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = mCropPoints[i].x;
            pts[2 * i + 1] = mCropPoints[i].y;
        }
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 4; i++) {
            pts[2 * i] += getPaddingLeft();
            pts[2 * i + 1] += getPaddingTop();
        }
        return pts;
    }
}
