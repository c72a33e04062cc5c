package abc.scanner.prefs;

import app.scanner.MyApplication;

import android.content.Context;

public class AppPreferences extends BasePreferences {
  public static AppPreferences getInstance() {
    return PreferencesInstanceHolder.INSTANCE;
  }

  @Override
  protected String getStoreName() {
    if (context2 == null) {
      return "com.example.smartscanner";
    } else {
      return context2.getPackageName();
    }
  }

  private static class PreferencesInstanceHolder {
    private static AppPreferences INSTANCE = new AppPreferences(
        MyApplication.getInstance());
  }

  private Context context2;

  private AppPreferences(Context context) {
    super(context);
    context2 = context;
    initStore();
  }
}
