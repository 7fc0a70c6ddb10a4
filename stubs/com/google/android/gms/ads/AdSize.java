// Stand-in for Google Mobile Ads (see MobileAds): a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /** An adaptive banner is as wide as asked, and a tenth of that high, between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 10)));
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        // This stub returns the anchored size here too; in the real SDK inline and anchored sizes
        // differ.
        return getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }
}
