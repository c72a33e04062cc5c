/*
 * Sets a worker count and starts a named background HandlerThread when init runs; the thread field
 * stays null until then.
 */
package abc.scanner.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

public class AsyncExecutor {
  private static int threadCount = 1;

  private static class PlaceholderTask extends TaskBase {
  }

  private static HandlerThread asyncThread;

  public static void init() {
    // One less than the core count, kept within 1 to 6: 1 or 2 cores give 1, 4 cores give 3, 8
    // cores give 6.
    threadCount = Runtime.getRuntime().availableProcessors() - 1;
    if (threadCount < 1) {
      threadCount = 1;
    }
    if (threadCount > 6) {
      threadCount = 6;
    }
    PlaceholderTask placeholderTask = new PlaceholderTask();
    asyncThread = new HandlerThread("gostore-single-async-thread");
    asyncThread.start();
    Handler asyncHandler = new Handler(asyncThread.getLooper());
    Handler mainHandler = new Handler(Looper.getMainLooper());
    MessageQueue messageQueue = Looper.myQueue();
  }
}
