// Stand-in for AppLovin MAX's MaxRewardedAd (not served by any registry): loadAd always loads
// (reported on the main thread), showAd plays a loaded video at once, rewards the user and closes.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MaxAd ad = () -> MaxAdFormat.REWARDED;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd() {
    }

    /**
     * Returns a new object on every call and ignores the ad unit id and activity; AppLovin MAX
     * returns the same instance for the same ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd();
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        MaxReward reward = new MaxReward() {
        };
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoStarted(ad);
                listener.onUserRewarded(ad, reward);
                listener.onRewardedVideoCompleted(ad);
                listener.onAdHidden(ad);
            }
        });
    }
}
