// Stand-in for Meta Audience Network's AdSettings (not served by any registry): a no-op.
package com.facebook.ads;

public final class AdSettings {
    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
    }
}
