/*
 * Static helper answering k for a z instance by forwarding the argument to j.
 */
package com.applovin.exoplayer2.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@SynthesizedClassV2(kind = 8, versionHash = "7a5b85d3ee2e0991ca3502602e9389a98f55c0576b887125894a7ec03823f8d3")
public final class z$_CC<K, V> {
    /**
     * obj may be null and reaches j unchanged, so j decides how null is handled.
     */
    public static Collection $default$k(z _this, @NullableDecl Object obj) {
        return _this.j(obj);
    }
}
