/*
 * Fills its content area, the view minus padding, with a solid color from the ShapeView shapeColor
 * attribute, red by default. The padding therefore sets how long and thick the visible line is.
 */
package app.scanner.view;

import app.scanner.AppStyleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.ruelaparicio.smartscanner.R;

public class MyLine extends View {


    private int color;

    private Paint paint;

    public MyLine(Context context) {
        this(context, null);
    }

    public MyLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Every constructor ends in initAttrs, so the paint exists before any draw.
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor exists only from Lollipop on, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only attrs and the theme are read here. The defStyleAttr and defStyleRes passed in are
        // not given to obtainStyledAttributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ShapeView);
        color = typedArray.getColor(R.styleable.ShapeView_shapeColor, getResources().getColor(R.color.red));
        typedArray.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 20-pixel-tall view with 4 pixels of top and bottom padding fills y 4 to 16, a bar 12
        // pixels thick.
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
    }

}
