/*
 * Converts dp to pixels using the display density, which is read once from the application context
 * when the class loads. It also reads the current screen width or height through the window
 * manager's default display.
 */
package abc.scanner.util;

import app.scanner.MyApplication;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {
  /**
   * Both static fields need MyApplication.getInstance to return a context before this class first
   * loads.
   */
  private static Context appContext = MyApplication.getInstance();

  public static final float density = appContext.getResources().getDisplayMetrics().density;

  static {
    appContext.getResources().getDisplayMetrics();
  }

  public static int dpToPx(float dp) {
    // Rounds to the nearest pixel: at density 2.75, 10 dp is 27.5, which becomes 28.
    return Math.round(density * dp);
  }

  public static int getScreenWidth(Context activity) {
    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    // When the window service is missing, callers get a size of 0 instead of an exception.
    if (wm == null) {
      return 0;
    }
    Display display = wm.getDefaultDisplay();
    Point screenSize = new Point();
    display.getSize(screenSize);
    return screenSize.x;
  }

  public static int getScreenHeight(Context activity) {
    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) {
      return 0;
    }
    Display display = wm.getDefaultDisplay();
    Point screenSize = new Point();
    display.getSize(screenSize);
    return screenSize.y;
  }
}
