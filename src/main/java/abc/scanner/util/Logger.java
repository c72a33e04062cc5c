/*
 * Writes messages to the Android log under a prefixed tag when the app config enables logging,
 * splitting long messages into chunks. Error and warning lines are prefixed with the calling class
 * and line, found from the stack. logException also sends the throwable to Crashlytics when crash
 * reporting is on. It then logs the message together with the full stack trace.
 */
package abc.scanner.util;

import abc.scanner.config.AppConfig;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
  /**
   * Read once when the class loads; later config changes do not affect it.
   */
  private final static boolean debugEnabled = AppConfig.isLogEnabled();

  /**
   * A 4500-character message is written as 2000, 2000 and 500 characters, and each error or
   * warning chunk gets its own caller prefix. An empty message writes nothing, and an unknown
   * level is logged as an error without the prefix.
   */
  private static void logChunked(int level, String tag, String msg) {
    if (!debugEnabled) {
      return;
    }
    if (msg == null) {
      return;
    }

    tag = "SmartScanner_" + tag;
    // Long messages are written in chunks of at most 2000 chars
    final int chunkSize = 2000;
    int msgLen = msg.length();
    int i = 0;
    while (i < msgLen) {
      int end = Math.min(i + chunkSize, msgLen);
      String chunk = msg.substring(i, end);
      switch (level) {
        case Log.ERROR:
          Log.e(tag, formatWithCaller(chunk));
          break;
        case Log.WARN:
          Log.w(tag, formatWithCaller(chunk));
          break;
        case Log.INFO:
          Log.i(tag, chunk);
          break;
        case Log.DEBUG:
          Log.d(tag, chunk);
          break;
        case Log.VERBOSE:
          Log.v(tag, chunk);
          break;
        default:
          Log.e(tag, chunk);
          break;
      }
      i = end;
    }
  }

  public static void logError(String tag, String format) {
    logChunked(Log.ERROR, tag, format);
    noOp(tag, format);
  }

  public static void logInfo(String tag, String format) {
    logChunked(Log.INFO, tag, format);
    noOp(tag, format);
  }

  public static void logVerbose(String tag, String format) {
    logChunked(Log.VERBOSE, tag, format);
    noOp(tag, format);
  }

  public static void logWarning(String tag, String format) {
    logChunked(Log.WARN, tag, format);
    noOp(tag, format);
  }

  private static String formatWithCaller(String format) {
    StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
    // idx 5 skips the frames of the logger itself and points at its caller; an overload that
    // delegates (logException without a format) adds a frame, skipped here too
    int idx = 5;
    // Skips any further Logger frames, so the first frame outside this class is named; a nested
    // class keeps its $ part, as in Margins$MarginsBuilder.java.
    while (stackTraces[idx].getClassName().equals(Logger.class.getName())) {
      idx++;
    }
    String className = stackTraces[idx].getClassName();
    String caller = className.substring(className.lastIndexOf(".") + 1);
    StringBuilder sb = new StringBuilder();

    sb.append("(");
    sb.append(caller);
    sb.append(".java:");
    sb.append(String.valueOf(stackTraces[idx].getLineNumber()));
    sb.append(") ");
    sb.append(format);

    return sb.toString();
  }

  public static void logDebug(String tag, String format) {
    logChunked(Log.DEBUG, tag, format);
    noOp(tag, format);
  }

  public static void logException(String tag, Throwable e) {
    logException(tag, "", e);
  }

  public static void logException(String tag, String format, Throwable e) {
    // Crash reporting is checked separately from the log switch, so exceptions are reported even
    // when logging is off; errors thrown by the reporter are ignored.
    if (AppConfig.isCrashReportEnabled()) {
      try {
        Crashlytics.logException(e);
      } catch (Exception ignored) {
        // if 3rd part logs some internal error, do nothing
      }
    }

    String msg = "";

    String devTag = "-----------ERROR.PRINTED BY DEV-----------";
    msg += format + "\n" + devTag + "\n";

    // The message is the format text, then the marker line, then a blank line and the stack trace;
    // because of the marker, msg is never empty here, so the separator is always added.
    msg = (msg + (TextUtils.isEmpty(msg) ? "" : "\n") + stackTraceToString(e));
    logChunked(Log.ERROR, tag, msg);
    noOp(tag, msg);
  }

  /**
   * Returns the whole printed trace, including its chain of causes, or an empty string for null.
   */
  private static String stackTraceToString(Throwable e) {
    if (e == null) {
      return "";
    }
    for (Throwable t = e; t != null; t = t.getCause()) {
    }

    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    e.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  private static void noOp(String tag, String msg) {
  }
}
