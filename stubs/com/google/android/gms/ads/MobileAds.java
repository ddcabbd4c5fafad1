// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by any registry):
// no ad service is rebuilt; initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /** Does nothing; the listener is never called. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
