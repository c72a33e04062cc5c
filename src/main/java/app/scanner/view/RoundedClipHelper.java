package app.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a view's drawing to a rounded rectangle of its size. clip() saves the canvas; the caller
 * restores it after drawing.
 */
public class RoundedClipHelper {
    private final View view;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public RoundedClipHelper(View view, Context context) {
        this.view = view;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updatePath();
        view.invalidate();
    }

    public void setSize(int width, int height) {
        bounds.set(0, 0, width, height);
        updatePath();
    }

    public void clip(Canvas canvas) {
        canvas.save();
        if (!bounds.isEmpty()) {
            canvas.clipPath(clipPath);
        }
    }

    private void updatePath() {
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }
}
