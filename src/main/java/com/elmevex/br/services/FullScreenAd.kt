/*
 * Keeps one interstitial ad loaded and shows it to callers, handing control back through a
 * listener. The constructor starts the first load, and each dismissal or failed show starts the
 * next one. show() presents the ad only on every fourth call, while shows() presents it whenever
 * one is loaded; in both, the listener runs once the ad is closed or fails to show, or at once
 * when nothing is shown.
 */
package com.elmevex.br.services

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.elmevex.br.R

class FullScreenAd(private val ctx: Context) {

    /**
     * Set asynchronously by the load callback; null until a load succeeds or after a load fails.
     */
    private var mInterstitialAd : InterstitialAd? = null

    /**
     * Counts show() calls since the last dismissed ad, from 0 up to 3.
     */
    private var count = 0

    interface OnCompleteListener {
        fun onComplete()
    }

    init {
        loadInterstitialAd()
    }

    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            ctx, ctx.getString(R.string.interstitial_id), adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    mInterstitialAd = interstitialAd
                }
            })
    }

    fun show(onCompleteListener: OnCompleteListener) {

        // Example: with count at 0, three calls raise it to 3 and complete at once; the fourth
        // call shows the ad. If no ad is loaded at that point, count stays 3, so the next call
        // tries again.
        if (count == 3){
            if (mInterstitialAd != null) {

                mInterstitialAd!!.setFullScreenContentCallback(object :
                    FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        count = 0
                        loadInterstitialAd()
                        onCompleteListener.onComplete()
                    }

                    // Count is not reset when showing fails, so the following show() call tries
                    // again.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        loadInterstitialAd()
                        onCompleteListener.onComplete()
                    }

                    }
                )

                // The context is cast to Activity here, so showing needs a context that is an
                // Activity.
                mInterstitialAd!!.show(ctx as Activity)

            } else{
                onCompleteListener.onComplete()
            }
        }
        else{
            count++
            onCompleteListener.onComplete()
        }

    }

    fun shows(onCompleteListener: OnCompleteListener) {

            if (mInterstitialAd != null) {

                mInterstitialAd!!.setFullScreenContentCallback(object :
                    FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        loadInterstitialAd()
                        onCompleteListener.onComplete()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        loadInterstitialAd()
                        onCompleteListener.onComplete()
                    }

                }
                )

                mInterstitialAd!!.show(ctx as Activity)

            } else{
                onCompleteListener.onComplete()
            }

    }
}
