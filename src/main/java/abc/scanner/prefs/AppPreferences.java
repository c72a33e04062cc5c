/*
 * Provides the single app-wide preference store, built from the application context on the first
 * getInstance call, and names the store after the app's package.
 */
package abc.scanner.prefs;

import app.scanner.MyApplication;

import android.content.Context;

public class AppPreferences extends BasePreferences {
  public static AppPreferences getInstance() {
    return PreferencesInstanceHolder.INSTANCE;
  }

  @Override
  protected String getStoreName() {
    // Falls back to a fixed store name when no context was given.
    if (appContext == null) {
      return "com.example.smartscanner";
    } else {
      return appContext.getPackageName();
    }
  }

  private static class PreferencesInstanceHolder {
    private static AppPreferences INSTANCE = new AppPreferences(
        MyApplication.getInstance());
  }

  private Context appContext;

  private AppPreferences(Context context) {
    super(context);
    appContext = context;
    // initStore calls getStoreName, so appContext must be assigned first, or the fallback name
    // would be used.
    initStore();
  }
}
