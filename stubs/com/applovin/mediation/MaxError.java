// Stand-in for AppLovin MAX's MaxError (not served by any registry): the stand-in ads never fail,
// so nothing makes one.
package com.applovin.mediation;

public interface MaxError {
}
