// Stand-in for AppLovin's AppLovinSdkConfiguration (not served by any registry): handed to the
// initialization listener; the app reads nothing from it.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
