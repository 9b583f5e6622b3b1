// Stand-in for Amazon Publisher Services' DTBAdRequest (not served by any registry): there is never
// a bid, so loadAd always reports a failure on the main thread.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public final class DTBAdRequest {

    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        AdError error = new AdError();
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error));
    }
}
