/*
 * A crop image view that also remembers whether the user has ever dragged on it.
 */
package abc.scanner.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import me.pqpo.smartcropperlib.view.CropImageView;

public class MyCropImageView extends CropImageView {
    /**
     * Turns true on the first ACTION_MOVE and is never cleared, so taps without a drag leave it
     * false; CropActivity reports it as "crop touched" in analytics.
     */
    private boolean touched;

    public boolean getTouched() {
        return touched;
    }

    public MyCropImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touched |= (event.getAction() == MotionEvent.ACTION_MOVE);
        return super.onTouchEvent(event);
    }

    public MyCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
