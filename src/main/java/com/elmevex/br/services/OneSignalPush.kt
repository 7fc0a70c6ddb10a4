/*
 * Application class that starts ads and push messaging when the process starts. On create it
 * starts the Mobile Ads SDK only if stored consent already allows ad requests, and creates the app
 * open ad manager once that SDK is ready. It then starts OneSignal and registers a listener that
 * copies chosen fields of a tapped notification's extra data into private shared preferences.
 */
package com.elmevex.br.services

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.elmevex.br.R
import org.json.JSONObject

class OneSignalPush : Application() {

    private var mInstance: OneSignalPush = this

    private var aoManager: AppOpen? = null

    private lateinit var consentInformation: ConsentInformation

    @Synchronized
    fun getInstance(): OneSignalPush {
        return mInstance
    }

    override fun onCreate() {
        super.onCreate()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Consent obtained in the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }

        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")

        // Store data sent with a clicked notification for later use by the app.
        OneSignal.Notifications.addClickListener(object : INotificationClickListener {
            override fun onClick(event: INotificationClickEvent) {
                // The preferences file is named after the app_name string resource, so code
                // reading these values must open the same name.
                val sharedPreferences = getSharedPreferences(
                    this@OneSignalPush.getString(R.string.app_name),
                    MODE_PRIVATE
                )
                val additionalData: JSONObject? = event.notification.additionalData
                // Only keys present in the data are written, so a key missing from a newer
                // notification keeps its earlier stored value; each key is saved with its own
                // asynchronous apply.
                if (additionalData != null) {
                    if (additionalData.has("message")) {
                        sharedPreferences.edit().putString("message", additionalData.optString("message")).apply()
                    }
                    if (additionalData.has("link")) {
                        sharedPreferences.edit().putString("link", additionalData.optString("link")).apply()
                    }
                    if (additionalData.has("qlink")) {
                        sharedPreferences.edit().putString("qlink", additionalData.optString("qlink")).apply()
                    }
                    if (additionalData.has("jan")) {
                        sharedPreferences.edit().putString("jan", additionalData.optString("jan")).apply()
                    }
                }

            }
        })

    }

    /**
     * Initializes the Google Mobile Ads SDK once. AppOpen is created only once Mobile Ads
     * initialization completes.
     */
    private fun initializeMobileAdsSdk() {
        if (Constant.isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        MobileAds.initialize(
            this
        ) {
            // Constructing AppOpen is all that is needed, because its constructor registers it for
            // activity and process lifecycle callbacks.
            aoManager = AppOpen(this)

        }
    }

}
