/*
 * A Tray preferences module opened under the given store name, with version 1.
 */
package abc.scanner.prefs;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

public class PreferenceStore extends TrayPreferences {
  public PreferenceStore(Context context, String storeName) {
    super(context, storeName, 1);
  }
}
