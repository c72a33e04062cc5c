package app.keyboard;

/**
 * How SoftInputAdjuster pads the content when the soft keyboard shows.
 */
public class KeyboardConfig {
    /** Only report keyboard changes, pad nothing. */
    public boolean listenOnly;
    public KeyboardVisibilityListener keyboardListener;
    /** Keep the status bar and action bar heights as top padding. */
    public boolean fitsTopAndBottomOffset;
    /** Keep the status bar height as top padding. */
    public boolean fitsTopOffset;
    public boolean hasNavigationBar;
    public boolean navigationBarEnabled = true;
    public boolean navigationBarFitEnabled = true;
}
