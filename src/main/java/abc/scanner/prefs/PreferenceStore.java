package abc.scanner.prefs;

import android.content.Context;

import e.a.a.b_2;

public class PreferenceStore extends b_2 {
  public PreferenceStore(Context context, String storeName) {
    super(context, storeName, 1);
  }
}
