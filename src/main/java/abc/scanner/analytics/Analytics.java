/*
 * Keeps one shared instance, created through a holder class the first time getInstance runs, that
 * writes each event key to the debug log and passes it to sendEvent. Events with parameters first
 * copy each key and value into a Bundle as strings.
 */
package abc.scanner.analytics;

import abc.scanner.util.Logger;

import android.os.Bundle;

public class Analytics {
  public final String tag = Analytics.class.getSimpleName();

  private Analytics() {

  }

  public static Analytics getInstance() {
    return AnalyticsInstanceHolder.INSTANCE;
  }


  public void logEvent(String key) {
    Logger.logDebug(tag, "key:" + key);

    sendEvent(key, null);
  }

  public void logEventWithParams(String key, AnalyticsObject... params) {
    Logger.logDebug(tag, "key:" + key);
    Bundle bundle = new Bundle();
    // An explicit null array skips the loop, so the event is still sent, with an empty Bundle; a
    // call with no parameters gives an empty array, not null.
    if (params != null) {
      for (AnalyticsObject param : params) {
        Logger.logDebug(tag, "AnalyticsObject key:" + param.key + "\tvalue:" + param.value);
        bundle.putString(param.key, param.value);
      }
    }
    sendEvent(key, bundle);
  }

  public void sendEvent(final String key, Bundle bundle) {
  }

  private static class AnalyticsInstanceHolder {
    private static Analytics INSTANCE = new Analytics();
  }

}
