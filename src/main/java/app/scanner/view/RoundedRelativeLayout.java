/*
 * Rounds the corners of a RelativeLayout in the same way as its LinearLayout counterpart. A
 * RoundedClipHelper is created in the constructor with the ShapeView shapeRadius attribute, 6 dp
 * by default. It gets the view's size after each layout. In draw it is applied to the canvas
 * before super.draw, so the background and children fall inside it. canvas.restore then pops the
 * latest saved canvas state.
 */
package app.scanner.view;

import abc.scanner.util.DisplayUtil;

import app.scanner.AppStyleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ruelaparicio.smartscanner.R;

public class RoundedRelativeLayout extends RelativeLayout {
    private RoundedClipHelper roundedHelper;
    private int cornerRadius;

    public RoundedRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing null attrs, as the shorter constructors can, makes getDimensionPixelSize return
        // the default 6 dp converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ShapeView);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeView_shapeRadius,
                                                        DisplayUtil.dpToPx(6f));
        // Recycled right after reading, as TypedArray instances are pooled.
        typedArray.recycle();
        if (roundedHelper == null) {
            roundedHelper = new RoundedClipHelper(this, getContext());
            roundedHelper.setRadius(getRadius());
        }
    }

    /**
     * Usable only on API 21 and later, where RelativeLayout has the four-argument constructor; it
     * repeats the radius setup of the three-argument constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ShapeView);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeView_shapeRadius,
                DisplayUtil.dpToPx(6f));
        typedArray.recycle();
        if (roundedHelper == null) {
            roundedHelper = new RoundedClipHelper(this, getContext());
            roundedHelper.setRadius(getRadius());
        }
    }

    private int getRadius() {
        return cornerRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper works on the canvas before any drawing so that super.draw, including dispatch
        // to children, happens under its clip. The restore afterwards must match a save made in
        // between, or later drawing on this canvas would be affected.
        roundedHelper.clip(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Called on every layout pass, so resizing the view updates the helper's bounds before the
        // next draw.
        roundedHelper.setSize(getWidth(), getHeight());
    }
}
