// Stand-in for SafeDK's Logger (not served by any registry): a no-op.
package com.safedk.android.utils;

public final class Logger {
    public static void d(String message) {
    }
}
