/*
 * Intent subclass whose class-targeted constructor uses the application instance when the given
 * context is null.
 */
package abc.scanner.mix;

import app.scanner.MyApplication;

import android.content.Context;
import android.content.Intent;

public class MyIntent extends Intent {

    public MyIntent() {
        super();
    }

    public MyIntent(Context packageContext, Class<?> cls) {
        super(packageContext == null ? MyApplication.getInstance() : packageContext, cls);
    }
}
