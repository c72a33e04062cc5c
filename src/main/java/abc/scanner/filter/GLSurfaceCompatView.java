/*
 * GL surface that sizes itself to fit a content size inside the space its parent offers, keeping
 * the content's aspect ratio. setContentSize must be called before measuring. Until then, or when
 * the result comes to zero, GLSurfaceView's own measurement is used.
 */
package abc.scanner.filter;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLSurfaceCompatView extends GLSurfaceView {

    public GLSurfaceCompatView(Context context) {
        super(context);
    }

    public GLSurfaceCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int contentWidth = 0;
    private int contentHeight = 0;

    public void setContentSize(int contentWidth, int contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the view size.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();

        float availableWidth = measuredWidth - widthPadding;
        float availableHeight = measuredHeight - heightPadding;

        // Calculate new content size.
        float workingWidth;
        float workingHeight;
        // Example: 1080x1500 available with 1440x1080 content gives scale min(0.75, 1.39) = 0.75,
        // so the view is 1080x810. With content 0 the scale is infinite and the products NaN,
        // which cast to 0 and fall back to super.onMeasure.
        float scaleFactor = availableWidth / contentWidth;
        scaleFactor = Math.min(scaleFactor, availableHeight / contentHeight);

        workingWidth = contentWidth * scaleFactor;
        workingHeight = contentHeight * scaleFactor;

        // Calculate the final dimensions.
        int finalWidth = (int) Math.ceil(availableWidth - (availableWidth - workingWidth));
        int finalHeight = (int) Math.ceil(availableHeight - (availableHeight - workingHeight));
        // Apply the new size to view.
        if (finalWidth != 0 && finalHeight != 0)
            setMeasuredDimension(finalWidth, finalHeight);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
