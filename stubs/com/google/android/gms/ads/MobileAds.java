// Stand-in for Google Mobile Ads, which no registry serves in a usable form: no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Reports at once that the SDK is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // This stub calls back synchronously, on the caller's thread; the real SDK reports later.
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
