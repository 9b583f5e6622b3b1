// Stand-in for Unity Ads' MetaData (not served by any registry): no-ops that keep nothing.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    /**
     * Saves nothing here, unlike Unity Ads, which stores the values set.
     */
    public void commit() {
    }
}
