// Stand-in for the interface "au" of AppLovin's shaded, minified ExoPlayer/Guava collections (not
// served by any registry): only the method that au$_CC calls.
package com.applovin.exoplayer2.common.collect;

import java.util.Set;

public interface au<E> {
    Set<E> gV();
}
