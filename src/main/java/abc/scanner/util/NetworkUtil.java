/*
 * Reports whether an active network exists and is available; returns false when the connectivity
 * service or the active network is missing.
 */
package abc.scanner.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}

		// The active network is read twice; the null check guards the first read only.
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable();
	}
}
