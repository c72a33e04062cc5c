/*
 * RecyclerView whose height is limited to at most 330dp, while the width spec is passed through
 * unchanged.
 */
package app.scanner.ocr;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class OCRRecyclerView extends RecyclerView {

    public OCRRecyclerView(Context context) {
        super(context, null);
    }

    public OCRRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs , 0);
    }

    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources ().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: 330dp at density 2.5 gives
        // 825.5, which becomes 825.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, getContext()!=null?MeasureSpec.makeMeasureSpec(dpToPx(330), MeasureSpec.AT_MOST ) : heightSpec );
    }
}
