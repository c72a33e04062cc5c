/*
 * Turns a view's rotation property from one angle to another, in degrees, with an ObjectAnimator
 * over 200 ms unless a duration in milliseconds is given.
 */
package abc.scanner.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {
  public static void rotateView(View view, int from, int to) {
    rotateView(view, from, to, 200);
  }

  public static void rotateView(View view, int from, int to, int duration) {
    ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", from, to);
    rotationAnim.setDuration(duration);
    rotationAnim.start();
  }
}
