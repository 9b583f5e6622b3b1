// Stand-in for ironSource's IronSource (not served by any registry): no-ops.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * An empty body here, unlike ironSource's SDK, which records the consent.
     */
    public static void setConsent(boolean consent) {
    }
}
