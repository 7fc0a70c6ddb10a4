/*
 * Holds process-wide shared values in a companion object and computes an adaptive banner size that
 * fits the current screen width.
 */
package com.elmevex.br.services

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import com.google.android.gms.ads.AdSize
import java.util.concurrent.atomic.AtomicBoolean

class Constant {

    companion object{

        /**
         * Set once the SDK has been started in this process. Atomic, so that the Application's
         * getAndSet lets only the first caller start SDK initialization.
         */
        val isMobileAdsInitializeCalled = AtomicBoolean(false)

        var isAdShown = false

        var fullScreenAd: FullScreenAd? = null

        /**
         * Both lateinit values throw UninitializedPropertyAccessException if read before something
         * assigns them.
         */
        lateinit var button: AppData.Button

        lateinit var TITLE : String

        /**
         * Converts the window width from pixels to density-independent units and asks for an
         * inline or anchored adaptive banner of that width; for example, 1080 px at density 2.625
         * gives 411.43, truncated to 411 dp.
         */
        fun getAdSize(activity: Activity, inlineAdaptive: Boolean): AdSize {
            // Determine the screen width to use for the ad width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 the width comes from the current window's bounds, since
                // currentWindowMetrics exists only there; older releases read the default
                // display's metrics instead.
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                val adWidthPixels = bounds.width().toFloat()
                val density = activity.resources.displayMetrics
                val adWidth = (adWidthPixels / density.density).toInt()
                return if (inlineAdaptive) {
                    AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, adWidth)
                } else {
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
                }
            } else {
                val display = activity.windowManager.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                val widthPixels = outMetrics.widthPixels
                val density = outMetrics.density
                val adWidth = (widthPixels / density).toInt()
                return if (inlineAdaptive) {
                    AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, adWidth)
                } else {
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
                }
            }
        }
    }

}
