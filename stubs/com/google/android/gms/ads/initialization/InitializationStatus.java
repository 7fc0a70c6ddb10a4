// Stand-in for Google Mobile Ads (see MobileAds): what initialize reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
