/*
 * Reports whether debug mode is on, straight from Flags.isDebugMode().
 */
package abc.scanner.config;

import abc.scanner.util2.Flags;

public class DebugConfig {

    public static boolean isDebug() {
        return Flags.isDebugMode();
    }
}
