// Stand-in for Amazon Publisher Services' AdError (not served by any registry): the failure of a bid
// request, which the app does not read.
package com.amazon.device.ads;

public final class AdError {
}
