package app.keyboard;

/**
 * Notified when the soft keyboard is shown or hidden.
 */

public interface KeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible, int keyboardHeight);
}
