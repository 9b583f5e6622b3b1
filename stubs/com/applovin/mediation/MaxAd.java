// Stand-in for AppLovin MAX's MaxAd (not served by any registry): a loaded ad, known by its format.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();
}
