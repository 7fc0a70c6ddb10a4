// Stand-in for Google Mobile Ads (see MobileAds): every load delivers a plain interstitial.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;

public class InterstitialAd extends StandInFullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // This stub delivers the ad at once and never fails, unlike the real asynchronous load.
        callback.onAdLoaded(new InterstitialAd());
    }
}
