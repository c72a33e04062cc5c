/*
 * Build-mode switches; debug mode is fixed off, so isReleaseMode always returns true.
 */
package abc.scanner.util2;

public class Flags {

    public static boolean isReleaseMode() {
        return !isDebugMode();
    }

    public static boolean isDebugMode() {
        return false;
    }

}
