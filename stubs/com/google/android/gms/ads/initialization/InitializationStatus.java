// Stand-in for Google Mobile Ads (see MobileAds): what initialize reports.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
