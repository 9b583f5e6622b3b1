// Stand-in for Google Mobile Ads' AdView (not served by any registry): the app only declares a
// field of this type.
package com.google.android.gms.ads;

public final class AdView {
}
