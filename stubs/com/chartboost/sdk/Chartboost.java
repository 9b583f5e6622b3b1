// Stand-in for Chartboost's Chartboost class (not served by any registry): a no-op.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.GDPR;

public final class Chartboost {
    public static void addDataUseConsent(Context context, GDPR dataUseConsent) {
    }
}
