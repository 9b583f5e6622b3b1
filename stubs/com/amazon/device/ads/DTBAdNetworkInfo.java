// Stand-in for Amazon Publisher Services' DTBAdNetworkInfo (not served by any registry): names the
// mediating network; the stand-in keeps nothing.
package com.amazon.device.ads;

public final class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
    }
}
