/*
 * Copies a list of strings to the system clipboard as one plain-text clip, with one string per
 * line.
 */
package abc.scanner.util;

import app.scanner.MyApplication;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ClipboardUtil {
	public static void copyText(List<String> texts) {
		Context context = MyApplication.getInstance();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Without a clipboard service the call returns and copies nothing.
		if (clipboard == null) {
			return;
		}
		clipboard.setPrimaryClip(ClipData.newPlainText("Label", TextUtils.join("\n", texts)));
	}
}
