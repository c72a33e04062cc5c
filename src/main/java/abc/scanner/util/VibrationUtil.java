/*
 * Vibrates once with the pattern wait 0 ms, vibrate 100 ms, pause 100 ms, using alarm-stream audio
 * attributes on Android O and later. Returns the vibrator, or null when the service is missing.
 */
package abc.scanner.util;

import app.scanner.MyApplication;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationUtil {
	public static Vibrator vibratePattern() {
		long[] pattern = {0, 100, 100};

		Context context = MyApplication.getInstance();
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null) {
			return null;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// A repeat index of -1 plays the pattern a single time instead of looping.
			v.vibrate(VibrationEffect.createWaveform(pattern, -1), new AudioAttributes.Builder()
					.setLegacyStreamType(AudioManager.STREAM_ALARM).build());
		} else {
			v.vibrate(pattern, -1);
		}

		return v;
	}
}
