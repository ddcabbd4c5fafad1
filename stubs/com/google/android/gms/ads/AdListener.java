// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served by any registry):
// ad events; none is ever fired.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
