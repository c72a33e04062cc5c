package abc.scanner.config;

import abc.scanner.util2.Flags;

public class AppConfig {

    /** Logcat output only in debug builds. */
    public static boolean isLogEnabled() {
        return DebugConfig.isDebug();
    }

    /** Exceptions go to the crash reporter in release builds. */
    public static boolean isCrashReportEnabled() {
        return Flags.isReleaseMode();
    }
}
