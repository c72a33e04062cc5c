/*
 * Shows toasts from a string resource or from text, using a TextView with white text on the
 * bg_toast background and 6dp padding. Every public overload funnels into the private showToast.
 * That method does nothing for a null context or for an Activity that is finishing or destroyed.
 * An optional Margins value overrides the duration and the gravity.
 */
package abc.scanner.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.StringRes;
import android.widget.TextView;
import android.widget.Toast;

import com.ruelaparicio.smartscanner.R;

public class ToastUtils {

    public static void showResIdWithOptions(Context context, @StringRes int resId, Margins margin) {
        showResId(context, resId, Toast.LENGTH_SHORT, margin);
    }

    public static void showShort(Context context, @StringRes int resId) {
        showResId(context, resId, Toast.LENGTH_SHORT, null);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, null);
    }

    public static void show(Context context, CharSequence text, Margins margin) {
        showToast(context, text, Toast.LENGTH_SHORT, margin);
    }

    public static void showLong(Context context, @StringRes int resId) {
        showResId(context, resId, Toast.LENGTH_LONG, null);
    }

    public static void show(Context context, @StringRes int resId) {
        showShort(context, resId);
    }

    public static void show(Context context, @StringRes int resId, Margins margin) {
        showResIdWithOptions(context, resId, margin);
    }

    public static void showToast(Context context, @StringRes int resId) {
        showShort(context, resId);
    }

    private static void showResId(Context context, @StringRes int resId, int length, Margins margin) {
        if (context == null) {
            return;
        }
        // getText keeps any styling spans in the resource string, unlike getString.
        CharSequence text = context.getResources().getText(resId);
        showToast(context, text, length, margin);
    }

    private static void showToast(Context context, CharSequence text, int length, Margins margin) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            return;
        }
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions rely on
        // the isFinishing check alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        Toast toast = Toast.makeText(context, text, length);
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.bg_toast);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // The 6dp padding is converted to pixels by DisplayUtil.dpToPx and applied on all four
        // sides.
        int padding = DisplayUtil.dpToPx(6.0F);
        textView.setPadding(padding, padding, padding, padding);
        toast.setView(textView);
        // The Margins fields are reused: bottom is passed as the duration, and left, top and right
        // become the gravity, the x offset and the y offset. Callers in this code, such as
        // GoogleOcrUtil, set only left, to Gravity.CENTER.
        if (margin != null) {
            toast.setDuration(margin.getBottom());
            toast.setGravity(margin.getLeft(), margin.getTop(), margin.getRight());
        }
        toast.show();
    }
}
