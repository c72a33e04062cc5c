/*
 * Spaces every grid item, spacer included: 5dp on each side and 13dp above, converted to pixels
 * for the current display, with the bottom offset left untouched.
 */
package abc.scanner.docs;

import abc.scanner.util.DisplayUtil;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DocsItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = DisplayUtil.dpToPx(5.0F);
        outRect.right = outRect.left;
        outRect.top = DisplayUtil.dpToPx(13.0F);
    }
}
