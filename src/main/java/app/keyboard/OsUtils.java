package app.keyboard;

import java.lang.reflect.Method;

/**
 * Vendor ROM checks.
 */
class OsUtils {

    /** EMUI 3.x (Huawei) reports the visible frame without the navigation bar, as API 19 does. */
    static boolean needsNavigationBarOffset() {
        String emui = systemProperty("ro.build.version.emui");
        return "EmotionUI 3".equals(emui) || emui.contains("EmotionUI_3.1");
    }

    private static String systemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
