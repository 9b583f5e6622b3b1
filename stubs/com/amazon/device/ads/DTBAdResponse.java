// Stand-in for Amazon Publisher Services' DTBAdResponse (not served by any registry): a bid; the
// stand-in never makes one.
package com.amazon.device.ads;

public final class DTBAdResponse {
}
