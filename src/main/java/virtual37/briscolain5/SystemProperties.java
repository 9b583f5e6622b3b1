/*
 * Resolves the class once when this class loads, then each getter looks up the named static method
 * and invokes it with the key and default. Any exception, including a missing class or method,
 * makes a getter return its default, or null for the one-argument get. Instances cannot be
 * created.
 */
package virtual37.briscolain5;

import java.lang.reflect.Method;

/**
 * Helper to call the hidden android.os.SystemProperties class through reflection
 */
public class SystemProperties {

    /**
     * Null when the class is absent, in which case every getter falls into its catch and returns
     * the fallback.
     */
    private static final Class<?> SP = getSystemPropertiesClass();

    /**
     * With no default to fall back on, any failure returns null.
     */
    public static String get(String key) {
        try {
            Method getMethod = SP.getMethod("get", String.class);
            return (String) getMethod.invoke(null, key);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static String get(String key, String def) {
        try {
            return (String) SP.getMethod("get", String.class, String.class)
                    .invoke(null, key, def);
        } catch (Exception ignore) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            return (Boolean) SP.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, key, def);
        } catch (Exception ignore) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            return (Integer) SP.getMethod("getInt", String.class, int.class)
                    .invoke(null, key, def);
        } catch (Exception ignore) {
            return def;
        }
    }

    public static long getLong(String key, long def) {
        try {
            return (Long) SP.getMethod("getLong", String.class, long.class)
                    .invoke(null, key, def);
        } catch (Exception ignore) {
            return def;
        }
    }

    private static Class<?> getSystemPropertiesClass() {
        try {
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Throwing here also blocks creating an instance through reflection.
     */
    private SystemProperties() {
        throw new AssertionError("no instances");
    }
}
