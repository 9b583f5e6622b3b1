// Stand-in for Google Mobile Ads' RequestConfiguration (not served by any registry): an empty configuration.
package com.google.android.gms.ads;

public final class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static final class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
