// Stand-in for Google Mobile Ads' RewardedAd (not served by any registry): the app only declares a
// field of this type.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
