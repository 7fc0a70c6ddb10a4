// Stand-in for Google Mobile Ads (see MobileAds): what the interstitial and app-open ads share.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class StandInFullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad shown, then dismissed, as a user closing it would. */
    public void show(Activity activity) {
        // This stub draws nothing on screen, unlike a real ad; only the callback hears of it.
        if (callback == null) return;
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
