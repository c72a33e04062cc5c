/*
 * Texture view whose measured size follows the aspect ratio given to setAspectRatio. Until a ratio
 * is set, or while either side is zero, it takes the size its parent offers.
 */
package app.scanner.view;

import abc.scanner.util.DisplayUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zero is allowed and turns the ratio off. requestLayout makes onMeasure run again with the
     * new values.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            int usedScreenWidth = DisplayUtil.getScreenWidth(getContext());

            // Wider than the screen: use the ratio size as is, else stretch to the screen width
            if (ratioWidth > usedScreenWidth) {
                setMeasuredDimension(ratioWidth, ratioHeight);
            } else {
                // The float cast keeps the fraction until the end. A 3 by 4 ratio on a 1080-pixel
                // screen gives a height of 4 * 1080 / 3 = 1440.
                setMeasuredDimension(usedScreenWidth, (int) ((float) ratioHeight * usedScreenWidth / ratioWidth));
            }
        }
    }
}
