// Stand-in for AppLovin's AppLovinPrivacySettings (not served by any registry): a no-op.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
