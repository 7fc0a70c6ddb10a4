// Stand-in for Google Mobile Ads (see MobileAds): the stand-in never fails, so nothing creates one.
package com.google.android.gms.ads;

/**
 * Unlike the real AdError, this stub carries no code, message or domain.
 */
public class AdError {
}
