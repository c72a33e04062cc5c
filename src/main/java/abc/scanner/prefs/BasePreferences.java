/*
 * Wraps a PreferenceStore with typed get and put methods for booleans, longs and strings.
 * Subclasses supply the store name and must call initStore before any access, because the store
 * field stays null until then. Every access first checks the destroyed flag. Once that flag is
 * set, writes are dropped and reads return the caller's default, and each blocked call logs a
 * warning.
 */
package abc.scanner.prefs;

import abc.scanner.util.Logger;

import android.content.Context;

public abstract class BasePreferences {
  protected final String tag = getClass().getSimpleName();
  private PreferenceStore store;
  private boolean destroyed = false;

  private Context context;

  BasePreferences(Context context) {
    this.context = context;
  }

  protected boolean isDestroyed() {
    if (destroyed) {
      Logger.logWarning(tag, "I am dead.");
    }
    return destroyed;
  }

  protected PreferenceStore getStore() {
    return this.store;
  }

  /**
   * Subclasses call this from their constructor after their own fields are set, because
   * getStoreName may read those fields.
   */
  void initStore() {
    this.store = new PreferenceStore(this.context, getStoreName());
  }

  public void putBoolean(String key, boolean value) {
    if (isDestroyed()) {
      return;
    }
    getStore().put(key, value);
  }

  public boolean getBoolean(String key, boolean defValue) {
    if (isDestroyed()) {
      return defValue;
    }
    return getStore().getBoolean(key, defValue);
  }

  public void putLong(String key, long value) {
    if (isDestroyed()) {
      return;
    }
    getStore().put(key, value);
  }

  public long getLong(String key, long defValue) {
    if (isDestroyed()) {
      return defValue;
    }
    return getStore().getLong(key, defValue);
  }

  public void putString(String key, String value) {
    if (isDestroyed()) {
      return;
    }
    getStore().put(key, value);
  }

  public String getString(String key, String defValue) {
    if (isDestroyed()) {
      return defValue;
    }
    return getStore().getString(key, defValue);
  }

  /**
   * This method is package-private, so only classes in this package can supply the name; initStore
   * reads it once, when the store is created.
   */
  abstract String getStoreName();
}
