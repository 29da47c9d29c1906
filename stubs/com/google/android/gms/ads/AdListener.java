// Stand-in for the Google Mobile Ads listener: empty callbacks (the stand-in AdView never calls
// them).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
