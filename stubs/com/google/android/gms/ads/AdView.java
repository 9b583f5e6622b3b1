// Stand-in for Google Mobile Ads' AdView (not served by any registry): the app only declares a
// field of this type, so it is an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
