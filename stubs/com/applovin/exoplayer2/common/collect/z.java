// Stand-in for the interface "z" of AppLovin's shaded, minified ExoPlayer/Guava collections (not
// served by any registry): only the method that z$_CC calls.
package com.applovin.exoplayer2.common.collect;

import java.util.Collection;

public interface z<K, V> {
    Collection<V> j(Object key);
}
