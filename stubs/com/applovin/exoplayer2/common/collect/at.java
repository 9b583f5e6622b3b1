// Stand-in for the interface "at" of AppLovin's shaded, minified ExoPlayer/Guava collections (not
// served by any registry): only the method that at$_CC calls.
package com.applovin.exoplayer2.common.collect;

import java.util.SortedSet;

public interface at<E> {
    SortedSet<E> gU();
}
