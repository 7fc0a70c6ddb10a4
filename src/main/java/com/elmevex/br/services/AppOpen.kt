package com.elmevex.br.services

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.elmevex.br.R
import java.util.Date

/**
 * Shows an app open ad each time the process comes to the foreground. At most one loaded ad is
 * cached, and it expires after four hours.
 */
class AppOpen(private val myApplication : OneSignalPush):
    DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    private var appOpenAd: AppOpenAd? = null
    private val adUnitId: String
    private var loadTime: Long = 0
    private var isShowingAd = false
    private var currentActivity: Activity? = null

    /** Constructor.  */
    init {
        adUnitId = myApplication.getString(R.string.app_open)
        myApplication.registerActivityLifecycleCallbacks(this)
        // Each instance registers its own callbacks, so a second instance would show and fetch on
        // its own.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Shows the ad if one isn't already showing.  */
    private fun showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && appOpenAd != null && wasLoadTimeLessThanNHoursAgo()) {
            // The callback is set before show() so that dismissal clears the cached ad and starts
            // the next fetch.
            appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Drop the shown ad so a new one is fetched.
                        appOpenAd = null
                        isShowingAd = false
                        fetchAd()
                    }

                    // An ad that failed to show is dropped, so a new one is fetched.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        appOpenAd = null
                        fetchAd()
                    }

                    override fun onAdShowedFullScreenContent() {
                        isShowingAd = true
                    }
                })

            appOpenAd!!.show(currentActivity!!)
        } else {
            // No usable ad yet, so one is requested now to be ready for the next foreground.
            fetchAd()
        }
    }

    /** Shows the app open ad when the app moves to foreground.  */
    override fun onStart(owner: LifecycleOwner) {
        showAdIfAvailable()
    }

    /** Request an ad.  */
    private fun fetchAd() {
        // Have unused ad, no need to fetch another.
        if (appOpenAd != null && wasLoadTimeLessThanNHoursAgo()) {
            return
        }

        val loadCallback: AppOpenAd.AppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    // Called when an app open ad has loaded.
                    appOpenAd = ad
                    // The load time is what expires the cached ad after four hours.
                    loadTime = (Date()).time
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Called when an app open ad has failed to load.
                }
            }
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            myApplication, adUnitId, request,
            loadCallback)
    }

    /** Utility method to check if ad was loaded less than n hours ago.  */
    private fun wasLoadTimeLessThanNHoursAgo(): Boolean {
        // loadTime starts at 0, so before any load the difference is huge and the check fails.
        val dateDifference: Long = (Date()).time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        // 3600000 * 4 = 14400000 ms. An ad loaded 3 h 59 min ago is shown; one loaded 4 h ago is
        // refetched instead.
        return dateDifference < (numMilliSecondsPerHour * 4)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Keeps the most recently started or resumed activity as the host for show().
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Drops the reference so a destroyed activity is not held.
        currentActivity = null
    }

}
