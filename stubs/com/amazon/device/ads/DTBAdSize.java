// Stand-in for Amazon Publisher Services' DTBAdSize (not served by any registry): a slot to bid on;
// the stand-in keeps nothing, since it never bids.
package com.amazon.device.ads;

public class DTBAdSize {

    public DTBAdSize(int width, int height, String slotUUID) {
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID);
        }
    }
}
