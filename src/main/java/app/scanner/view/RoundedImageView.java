/*
 * Clips an image view's drawing to a rounded rectangle with 5 dp corners. onLayout records the new
 * size and drops the cached path. The next onDraw rebuilds the path for that size and clips the
 * canvas before the image is drawn.
 */
package app.scanner.view;

import abc.scanner.util.DisplayUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 按圆角裁剪的ImageView
 */

public class RoundedImageView extends AppCompatImageView {

    /**
     * Each corner copies the one before, so all four start at 5 dp in pixels.
     */
    private float topLeftRadius = DisplayUtil.dpToPx(5f);
    private float topRightRadius = topLeftRadius;
    private float bottomRightRadius = topRightRadius;
    private float bottomLeftRadius = bottomRightRadius;
    private int width, height;

    private Path clipPath;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateClipPath() {
        if (clipPath == null) {
            clipPath = new Path();
            // Radii go in pairs of x and y per corner, clockwise from top-left: top-left,
            // top-right, bottom-right, bottom-left. Before the first layout width and height are
            // 0, giving an empty clip.
            clipPath.addRoundRect(new RectF(0, 0, width, height),
                    new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius},
                    Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateClipPath();
        // Clipping before super.onDraw limits the image and any image background drawn there to
        // the rounded shape.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // Set to null after the size is recorded, so updateClipPath builds a path matching the new
        // bounds on the next draw.
        clipPath = null;
    }
}
