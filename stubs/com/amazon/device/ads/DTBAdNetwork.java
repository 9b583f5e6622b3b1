// Stand-in for Amazon Publisher Services' DTBAdNetwork (not served by any registry).
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
