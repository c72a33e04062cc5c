/*
 * Formats epoch-millisecond times in US locale, either as year/month/day dates or as month-day
 * hour-minute stamps, with a new formatter each call.
 */
package abc.scanner.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {
	// String format
	public static String formatDate(long date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
		return format.format(date);
	}

	public static String formatTime(long date) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH-mm", Locale.US);
		return format.format(date);
	}
}
