// Stand-in for Chartboost's GDPR consent (not served by any registry): the stand-in keeps nothing.
package com.chartboost.sdk.privacy.model;

public final class GDPR {

    public enum GDPR_CONSENT {
        BEHAVIORAL
    }

    public GDPR(GDPR_CONSENT consent) {
    }
}
