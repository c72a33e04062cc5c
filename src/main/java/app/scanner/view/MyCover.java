/*
 * Draws a filled rounded rectangle over the whole view, with its color and corner radius read from
 * the ShapeView attributes at construction. onLayout records the size and clears the cached
 * bounds. onDraw rebuilds the bounds lazily before drawing, so one RectF serves every draw between
 * layouts.
 */
package app.scanner.view;

import app.scanner.AppStyleables;
import abc.scanner.util.DisplayUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ruelaparicio.smartscanner.R;

public class MyCover extends View {

    private int coverColor;
    private int cornerRadius;

    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    public MyCover(Context context) {
        this(context, null);
    }

    public MyCover(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults are R.color.cover and 5dp converted to pixels. The TypedArray is recycled
        // only after both values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ShapeView);
        coverColor = typedArray.getColor(R.styleable.ShapeView_shapeColor, getResources().getColor(R.color.cover));
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeView_shapeRadius, DisplayUtil.dpToPx(5.0F));
        typedArray.recycle();

        // The paint is set up once here. coverColor is not read again after this.
        paint = new Paint();
        paint.setColor(coverColor);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This relies on onLayout having stored the size before the first draw. Each layout
        // drops bounds, so the next draw builds them for the new size.
        initBounds();
        // The same radius on both axes gives circular corners.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        bounds = null;
    }

    private RectF bounds;

    // Created from the size captured in the last onLayout
    private void initBounds() {
        if (bounds == null) {
            // The rectangle starts at 0,0 because the canvas uses the view's own coordinates.
            bounds = new RectF(0, 0, viewWidth, viewHeight);
        }
    }
}
