// Stand-in for Google Mobile Ads' InitializationStatus (not served by any registry): handed to the
// completion listener; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
