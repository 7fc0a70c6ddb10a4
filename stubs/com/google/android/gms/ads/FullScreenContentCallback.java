// Stand-in for Google Mobile Ads (see MobileAds): told what a shown full-screen ad did.
package com.google.android.gms.ads;

/**
 * The real class also has onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
