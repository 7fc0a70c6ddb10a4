/*
 * Builds the app's home screen. It gathers ad consent, starts the ads SDK at most once per screen
 * instance, asks for notification permission, and wires a navigation drawer and four category
 * lists. On creation it also consumes pending links stored in shared preferences, opening each in
 * a web screen, a custom tab or a detail screen and then removing its key. Each start checks the
 * Play store for an update, with the flow's result coming back through activityResultLauncher. The
 * back key shows a bottom sheet that can close the screen, request a review or open a link, and
 * the same sheet hosts a fourth native ad filled by populateNativeAdView.
 */
package com.elmevex.br

import android.Manifest
import android.annotation.SuppressLint
import android.content.IntentSender
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.elmevex.br.adapter.RecyclerAdapter
import com.elmevex.br.adapter.SidebarAdapter
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant
import com.elmevex.br.services.FullScreenAd
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : AppCompatActivity() {
    /**
     * Created in onCreate before any ads start, because the ads callback looks up a native
     * container inside this sheet. It is reused on every back press.
     */
    private lateinit var bottomSheet: BottomSheetDialog
    private lateinit var reviewManager: ReviewManager
    private lateinit var mAppUpdateManager: AppUpdateManager
    /**
     * Minimum days the installed version must be behind before a flexible update starts. For
     * example, staleness 3 skips the update and staleness 4 starts it.
     */
    private val daysForFlexibleUpdate = 4
    private lateinit var consentInformation: ConsentInformation
    private var hasNotificationPermissionGranted = false
    /**
     * Guard for this screen instance only, separate from the shared flag in Constant that
     * initializeMobileAdsSdk also sets.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            hasNotificationPermissionGranted = isGranted
            if (!isGranted) {
                // A denial is handled only on Android 13 and above, where the permission exists at
                // runtime.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The platform returns false here once the user has chosen not to be asked
                    // again, so the settings screen is then the only remaining route.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        showNotificationPermissionRationale()
                    } else {
                        showSettingDialog()
                    }
                }
            }
        }

    @SuppressLint("ApplySharedPref")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bottomSheet = BottomSheetDialog(this)
        // The popup layout must be in place before initializeMobileAdsSdk runs, since that
        // method's callback reads the sheet's native1 container.
        bottomSheet.setContentView(R.layout.popup)
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // On success, the consent form is loaded and shown only if required, and ads start once
        // its dismissal leaves canRequestAds true.
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk()
                    }
                }
            },
            {
                // Errors from the consent update are ignored.
            })

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Consent kept from an earlier session allows ads to start before the consent update
            // finishes. The guard in initializeMobileAdsSdk stops the callback from setting them up
            // a second time.
            initializeMobileAdsSdk()
        }
        // Both managers are created here, before onStart calls checkUpdate, which reads
        // mAppUpdateManager.
        mAppUpdateManager = AppUpdateManagerFactory.create(this)
        reviewManager = ReviewManagerFactory.create(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Ask the user for permissions
            notificationPermissionLauncher.launch(
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            // Below Android 13, notifications need no runtime grant, so the flag is set directly.
            hasNotificationPermissionGranted = true
        }
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The same app name string serves as both the open and the close description.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
        drawerLayout.addDrawerListener(toggle)
        // Syncs the toolbar icon with the drawer's current open or closed state.
        toggle.syncState()
        val recyclerView = findViewById<RecyclerView>(R.id.siderecycler)
        recyclerView.adapter = SidebarAdapter(this, drawerLayout)
        val earn = findViewById<RecyclerView>(R.id.recyclerview1)
        val useful = findViewById<RecyclerView>(R.id.recyclerview2)
        val edu = findViewById<RecyclerView>(R.id.recyclerview3)
        val yojna = findViewById<RecyclerView>(R.id.recyclerview4)
        // Each list gets the same adapter type with a different number, 1 to 4.
        earn.adapter = RecyclerAdapter(this, 1)
        useful.adapter = RecyclerAdapter(this, 2)
        edu.adapter = RecyclerAdapter(this, 3)
        yojna.adapter = RecyclerAdapter(this, 4)
        // Preferences file named after the app_name string. The keys used below are disclaimer,
        // qlink, link and jan.
        val sp = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)

        findViewById<View>(R.id.disclaimer).setOnClickListener {
            val dialog = Dialog(this)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setContentView(R.layout.disclaimer)
            // Not cancelable, so only the ok button closes it, and that button is what records the
            // "disclaimer" flag.
            dialog.setCancelable(false)
            dialog.findViewById<View>(R.id.ok).setOnClickListener {
                sp.edit().putBoolean("disclaimer", true).apply()
                dialog.dismiss()
            }
            dialog.show()
        }

        // With a non-null default, a missing key reads as "", which is why the checks below
        // compare against "" before using !!.
        val qlink = sp.getString("qlink", "")
        val link = sp.getString("link", "")
        val jan = sp.getString("jan", "")
        // If both links are set, they go together to one WebActivity. Otherwise each present link
        // opens on its own. For example, qlink "a" with link "" opens a custom tab for "a" and
        // removes only qlink. The jan key is read only in the else branch, so it stays stored when
        // both links are set.
        if (qlink != "" && link != "") {
            // The links reach WebActivity through the shared Constant.button, not through intent
            // extras, so they must be set before startActivity.
            Constant.button = AppData.Button("Notification Details", qlink!!, link!!, "")
            startActivity(Intent(this, WebActivity::class.java))
            sp.edit().remove("qlink").remove("link").apply()
        } else {
            if (qlink != "") {
                openChromeCustomTabUrl(qlink!!)
                sp.edit().remove("qlink").apply()
            }
            if (link != "") {
                openChromeCustomTabUrl(link!!)
                sp.edit().remove("link").apply()
            }
            if (jan != "") {
                Constant.TITLE = "जन सूचना राजस्थान"
                // The title and button are both set through Constant before DetailActivity starts.
                // The button is the first entry AppData returns for that title.
                Constant.button = AppData(this).getButtons("जन सूचना राजस्थान").get(0)
                sp.edit().remove("jan").apply()
                startActivity(Intent(this, DetailActivity::class.java))
            }
        }

        findViewById<View>(R.id.share).setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND).setType("text/plain")
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            // The share text ends with a store link built from this app's packageName.
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                (("PM आवास योजना और सभी योजना इस एक ही ऐप्प में हर योजना की पूरी जानकारी भी अभी डाउनलोड करें\n\n" +
                        "https://play.google.com/store/apps/details?id=") + packageName)
            )
            startActivity(Intent.createChooser(shareIntent, "Share Via"))
        }
    }

    private fun initializeMobileAdsSdk() {
        // Both the consent callback and onCreate can call this. This screen's flag is read and set
        // in one step, so only the first call gets past here and its ad views are set up once. A
        // screen created after the SDK has started (a rotation, or consent from an earlier session)
        // still sets up its own; initialize only reports the SDK ready again.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // Marks the SDK as started in the shared Constant flag, where other screens can read it.
        Constant.isMobileAdsInitializeCalled.set(true)

        // All ad views are built inside this callback, so they are created only after the SDK
        // reports that it is ready.
        MobileAds.initialize(this) {
            // Banner ad
            val bannerLayout = findViewById<LinearLayout>(R.id.banner)
            val adView = AdView(this)
            bannerLayout.addView(adView)
            adView.adUnitId = getString(R.string.banner_id)
            // The size is set before loadAd, as a banner needs a size to load.
            adView.setAdSize(Constant.getAdSize(this, false))
            val adRequest =
                AdRequest.Builder().build()
            adView.loadAd(adRequest)
            // Stored in Constant so other code can reach the full-screen ad once the SDK is ready.
            Constant.fullScreenAd = FullScreenAd(this)

            val nativeContainer1 = findViewById<FrameLayout>(R.id.native1)
            // Each container is cleared before a fresh nativead layout is added, so repeated setup
            // does not stack copies. Inflating with a null parent drops the layout's root layout
            // attributes, so FrameLayout's defaults apply.
            nativeContainer1.removeAllViews()
            nativeContainer1.addView(
                LayoutInflater.from(this).inflate(
                    R.layout.nativead,
                    null
                )
            )

            val nativeContainer2 = findViewById<FrameLayout>(R.id.native2)
            nativeContainer2.removeAllViews()
            nativeContainer2.addView(
                LayoutInflater.from(this).inflate(
                    R.layout.nativead,
                    null
                )
            )

            val nativeContainer3 = findViewById<FrameLayout>(R.id.native3)
            nativeContainer3.removeAllViews()
            nativeContainer3.addView(
                LayoutInflater.from(this).inflate(
                    R.layout.nativead,
                    null
                )
            )

            // This native1 is looked up in the bottom sheet, not the activity, so it is a
            // different view from nativeContainer1. The !! throws if the popup layout lacks it.
            val nativeContainer4 = bottomSheet.findViewById<FrameLayout>(R.id.native1)!!
            nativeContainer4.removeAllViews()
            nativeContainer4.addView(
                LayoutInflater.from(this).inflate(
                    R.layout.nativead,
                    null
                )
            )

            // All four loaders use the same ad unit. Each callback fills only its own container's
            // NativeAdView.
            val loader1 = AdLoader.Builder(this, getString(R.string.native_id))
                .forNativeAd { nativeAd ->
                    val adView = nativeContainer1.findViewById<NativeAdView>(R.id.native_ad_view)
                    populateNativeAdView(nativeAd, adView)
                }.withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .build()
                ).build()
            val loader2 = AdLoader.Builder(this, getString(R.string.native_id))
                .forNativeAd { nativeAd ->
                    val adView = nativeContainer2.findViewById<NativeAdView>(R.id.native_ad_view)
                    populateNativeAdView(nativeAd, adView)
                }.withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .build()
                ).build()
            val loader3 = AdLoader.Builder(this, getString(R.string.native_id))
                .forNativeAd { nativeAd ->
                    val adView = nativeContainer3.findViewById<NativeAdView>(R.id.native_ad_view)
                    populateNativeAdView(nativeAd, adView)
                }.withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .build()
                ).build()

            val loader4 = AdLoader.Builder(this, getString(R.string.native_id))
                .forNativeAd { nativeAd ->
                    val adView = nativeContainer4.findViewById<NativeAdView>(R.id.native_ad_view)
                    populateNativeAdView(nativeAd, adView)
                }.withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .build()
                ).build()
            // Each request asks for one ad, so up to four native ads arrive independently and in
            // any order.
            loader1.loadAd(AdRequest.Builder().build())
            loader2.loadAd(AdRequest.Builder().build())
            loader3.loadAd(AdRequest.Builder().build())
            loader4.loadAd(AdRequest.Builder().build())
        }
    }

    private fun openChromeCustomTabUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        // Restricts the tab to the browser package set here, and NEW_TASK starts it in its own
        // task.
        customTabsIntent.intent.setPackage("com.android.chrome")
        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        customTabsIntent.launchUrl(this, url.toUri())
    }

    override fun onStart() {
        // Runs on every start, so the check repeats when the screen returns from the background,
        // including after an update flow.
        checkUpdate()
        super.onStart()
    }

    private fun showSettingDialog() {
        val builder = MaterialAlertDialogBuilder(this, com.google.android.material.R.style.MaterialAlertDialog_Material3)
        builder.setTitle("Notification Permission")
            .setMessage("Notification permission is required, Please allow notification permission from setting")
            .setPositiveButton(
                "Ok"
            ) { _: DialogInterface?, _: Int ->
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")
                )
                startActivity(intent)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showNotificationPermissionRationale() {
        val builder = MaterialAlertDialogBuilder(this, com.google.android.material.R.style.MaterialAlertDialog_Material3)
        builder.setTitle("Alert")
            .setMessage("Notification permission is required, to show notification")
            .setPositiveButton(
                "Ok"
            ) { _: DialogInterface?, _: Int ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The version check is repeated inside the button callback, since the launcher
                    // only asks for this permission on Android 13 and above.
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun checkUpdate() {
        // Asynchronous. Only success is handled, so a failed query simply skips the update this
        // time.
        val appUpdateInfoTask = mAppUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            // Immediate update when allowed, otherwise flexible once the version is stale enough
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                )
            ) {
                startUpdateFlow(appUpdateInfo)
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // A null staleness means the store has no age for the update. It becomes -1, which
                // never reaches daysForFlexibleUpdate. For example, 5 days with FLEXIBLE allowed
                // starts the flow, while null does not.
                val stalenessDays = appUpdateInfo.clientVersionStalenessDays() ?: -1
                if (stalenessDays >= daysForFlexibleUpdate && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateType.FLEXIBLE
                    )
                ) {
                    startUpdateFlow(appUpdateInfo)
                }
            }
        }
    }

    /**
     * The type is chosen again here from what is allowed. For example, when IMMEDIATE is
     * disallowed the options ask for FLEXIBLE. Asset pack deletion lets the update free space by
     * removing asset packs if storage runs short.
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        try {
            // The options ask for IMMEDIATE where it is allowed, else for FLEXIBLE, as checkUpdate chose.
            mAppUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                activityResultLauncher,
                AppUpdateOptions.newBuilder(if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE).setAllowAssetPackDeletion(true)
                    .build()
            )
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    /**
     * Although declared after startUpdateFlow, property initializers run during construction, so
     * the launcher is registered before any update flow uses it.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            RESULT_OK -> {
                Toast.makeText(this, "Update success!", Toast.LENGTH_SHORT).show()
            }

            RESULT_CANCELED -> {
                Toast.makeText(this, "Update canceled by user!", Toast.LENGTH_SHORT).show()
            }

            else -> {
                Toast.makeText(this, "Update Failed!", Toast.LENGTH_SHORT).show()
                // Any result other than OK or canceled shows a failure toast and queries again,
                // which may restart the flow.
                checkUpdate()
            }
        }
    }

    /**
     * Listeners are reattached on every back press, replacing the previous ones. Returning true
     * consumes the key, so the screen closes only through the sheet's buttons.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bottomSheet.findViewById<View>(R.id.close)?.setOnClickListener {
                bottomSheet.dismiss()
                finish()
            }
            bottomSheet.findViewById<View>(R.id.rat)?.setOnClickListener {
                bottomSheet.dismiss()
                // The screen finishes when the review flow completes, whatever the user did, or at
                // once if the review request fails.
                val request = reviewManager.requestReviewFlow()
                request.addOnCompleteListener { task: Task<ReviewInfo> ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result
                        reviewManager.launchReviewFlow(this, reviewInfo)
                            .addOnCompleteListener { finish() }
                    } else {
                        finish()
                    }
                }
            }
            bottomSheet.findViewById<View>(R.id.win)?.setOnClickListener {
                bottomSheet.dismiss()
                // The sheet's third button opens a URL taken from a string resource.
                openChromeCustomTabUrl(getString(R.string.qureka))
            }
            bottomSheet.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Assigning each asset view registers it with the NativeAdView for clicks and impressions. The
     * casts below assume the nativead layout uses these widget types.
     */
    private fun populateNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {
        adView.mediaView = adView.findViewById(R.id.media_view)
        adView.callToActionView = adView.findViewById(R.id.cta)
        adView.headlineView = adView.findViewById(R.id.primary)
        adView.advertiserView = adView.findViewById(R.id.secondary)
        adView.starRatingView = adView.findViewById(R.id.rating_bar)
        adView.bodyView = adView.findViewById(R.id.body)
        adView.iconView = adView.findViewById(R.id.icon)

        (adView.headlineView as AppCompatTextView).text = nativeAd.headline
        (adView.bodyView as AppCompatTextView).text = nativeAd.body
        (adView.callToActionView as AppCompatButton).text = nativeAd.callToAction
        adView.mediaView?.setMediaContent(nativeAd.mediaContent)
        // Let images added to the media view keep their aspect ratio
        adView.mediaView?.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                if (child is ImageView) {
                    child.adjustViewBounds = true
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })


        // Missing optional assets are hidden with INVISIBLE rather than GONE, so they keep their
        // space in the layout.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as AppCompatImageView).setImageDrawable(nativeAd.icon!!.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as AppCompatTextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // The ad is bound only after every asset view is filled, and then the view is shown.
        adView.setNativeAd(nativeAd)
        adView.visibility = View.VISIBLE
    }
}
