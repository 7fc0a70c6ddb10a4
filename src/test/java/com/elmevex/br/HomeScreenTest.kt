/*
 * Each test builds its own MainActivity through home() in a process reset by newProcess. It then
 * checks the lists, the ads, sharing, the disclaimer and the back key's exit sheet. The steps are
 * linked through Constant, the shown-dialog record in ShadowDialog and the app's preferences.
 */
package com.elmevex.br

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Before
    fun setUp() = newProcess()

    /**
     * setup runs create, start and resume, so the lists, the ads and the exit sheet are ready when
     * it returns.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The back key is sent straight to onKeyDown, which must report it as handled. The exit sheet
     * must then be the latest dialog shown.
     */
    private fun back(main: MainActivity): BottomSheetDialog {
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        return (ShadowDialog.getLatestDialog() as BottomSheetDialog).also { assertTrue(it.isShowing) }
    }

    @Test
    fun theFourListsShowTheServicesWithTheFixedRowsAndTheDrawerItsNineRows() {
        val main = home()
        val services = AppData(main).getServiceList()
        // List four takes the services from index 9 onward. With 10 services it has one row, and
        // with 13 it has four, which is where the range comes from.
        assertTrue(services.size in 10..13)
        // Each of the first three lists holds three services plus a fixed last row. With 12
        // services, for example, list 1 holds services 0 to 2 plus its fixed row, and list 4 holds
        // services 9 to 11.
        val expected = listOf(
            services.subList(0, 3) + "लाइव क्विज खेलें",
            services.subList(3, 6) + "Play & Win",
            services.subList(6, 9) + "ऑनलाइन गेम खेलें",
            services.drop(9))
        listOf(R.id.recyclerview1, R.id.recyclerview2, R.id.recyclerview3, R.id.recyclerview4).forEachIndexed { list, id ->
            val rows = main.findViewById<RecyclerView>(id).rows()
            assertEquals(expected[list], rows.map { it.findViewById<TextView>(R.id.txt).text.toString() })
            // Only the fixed extra row of the first three lists wears the ad badge.
            assertEquals(rows.indices.map { list < 3 && it == 3 }, rows.map { it.findViewById<View>(R.id.ad).visibility == View.VISIBLE })
        }
        assertEquals(9, main.findViewById<RecyclerView>(R.id.siderecycler).rows().size)
    }

    @Test
    fun consentStartsTheAdsOnceFillingTheBannerAndTheNativeAds() {
        val main = home()
        // By the time setup returns, the consent path has already started the mobile ads SDK and
        // created the shared full-screen ad.
        assertTrue(Constant.isMobileAdsInitializeCalled.get())
        assertNotNull(Constant.fullScreenAd)
        assertTrue(main.findViewById<LinearLayout>(R.id.banner).getChildAt(0) is AdView)
        // The exit sheet is built when the activity is created and kept in its private field, so
        // its native ad is filled before back is ever pressed.
        val sheet = main.field<BottomSheetDialog>("bottomSheet")
        val containers = listOf(R.id.native1, R.id.native2, R.id.native3).map { main.findViewById<FrameLayout>(it) } +
            sheet.findViewById<FrameLayout>(R.id.native1)!!
        for (container in containers) {
            val ad = container.findViewById<View>(R.id.native_ad_view)
            assertEquals(View.VISIBLE, ad.visibility)
            // A non-empty headline shows that the ad was bound into the view.
            assertTrue(ad.findViewById<TextView>(R.id.primary).text.isNotEmpty())
            // An ad without an icon keeps the icon's place empty.
            assertEquals(View.INVISIBLE, ad.findViewById<View>(R.id.icon).visibility)
        }
        // A second home screen in the same process (a rotation) finds the SDK started and still sets up its own ads.
        assertTrue(home().findViewById<LinearLayout>(R.id.banner).getChildAt(0) is AdView)
    }

    @Test
    fun shareSendsTheAppsLinkAndTheDisclaimerClosesOnlyThroughItsOk() {
        val main = home()
        main.findViewById<View>(R.id.share).performClick()
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // This is the class-typed form of getParcelableExtra, available from API 33.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Only the link's ending is checked, so the wording of the message around it can change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.elmevex.br"))

        main.findViewById<View>(R.id.disclaimer).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // A dialog that cannot be cancelled ignores back and outside touches, so ok is its only
        // way out.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<View>(R.id.ok).performClick()
        assertFalse(dialog.isShowing)
        // ok stores the same "disclaimer" flag that SplashActivity checks on later launches.
        assertTrue(prefs().getBoolean("disclaimer", false))
    }

    @Test
    fun backOpensTheExitSheetWhoseButtonsOpenTheLinkCloseOrRateThenFinish() {
        val main = home()
        // win opens its link but leaves the home screen running.
        back(main).findViewById<View>(R.id.win)!!.performClick()
        assertCustomTab(main.getString(R.string.qureka), nextStarted())
        assertFalse(main.isFinishing)
        // Pressing back again shows the sheet anew; close finishes the activity.
        back(main).findViewById<View>(R.id.close)!!.performClick()
        assertTrue(main.isFinishing)

        val rater = home()
        // A FakeReviewManager replaces the real one, so the rating flow completes locally. idle()
        // runs its callback, which finishes the activity.
        rater.setField("reviewManager", FakeReviewManager(rater))
        back(rater).findViewById<View>(R.id.rat)!!.performClick()
        idle()
        assertTrue(rater.isFinishing)
    }
}
