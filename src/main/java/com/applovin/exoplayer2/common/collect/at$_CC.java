/*
 * Static helpers answering gN and gV for an at instance by forwarding to its gU.
 */
package com.applovin.exoplayer2.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Set;
import java.util.SortedSet;

@SynthesizedClassV2(kind = 8, versionHash = "7a5b85d3ee2e0991ca3502602e9389a98f55c0576b887125894a7ec03823f8d3")
public final class at$_CC<E> {
    public static Set $default$gN(at _this) {
        return _this.gU();
    }

    /**
     * Returns gU's result typed as SortedSet, where gN returns it as a Set.
     */
    public static SortedSet $default$gV(at _this) {
        return _this.gU();
    }
}
