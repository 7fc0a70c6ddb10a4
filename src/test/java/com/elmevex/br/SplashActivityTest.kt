/*
 * Each test builds SplashActivity and advances virtual time in steps to check what happens around
 * the three-second delay. The network state comes from the shadow ConnectivityManager, and the
 * disclaimer flag from the app's preferences.
 */
package com.elmevex.br

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun onlineTheFirstLaunchWaitsThreeSecondsForTheDisclaimerWhoseOkOpensHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // At 2900 ms no dialog is shown yet; the next 100 ms reach 3000, and only then does the
        // disclaimer appear.
        idle(2900)
        assertNull(ShadowDialog.getLatestDialog())
        idle(100)
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(dialog).isCancelable)
        // ok stores the flag, starts MainActivity and finishes the splash.
        dialog.findViewById<View>(R.id.ok).performClick()
        assertTrue(prefs().getBoolean("disclaimer", false))
        assertStarted(MainActivity::class.java, nextStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun onlineALaterLaunchOpensHomeAfterThreeSecondsWithNoDialog() {
        // The flag is committed before launch, so the splash skips the disclaimer.
        prefs().edit().putBoolean("disclaimer", true).commit()
        // A splash left with back during the delay opens nothing afterwards.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        // The destroyed splash's delayed start would have fallen within these 3000 ms, so an empty
        // queue shows that it was dropped.
        idle(3000)
        assertNull(nextStarted())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(3000)
        assertNull(ShadowDialog.getLatestDialog())
        assertStarted(MainActivity::class.java, nextStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun offlineOnlyTheToastIsShownAndNothingIsScheduled() {
        // With no active network, Network.isOnline reads false.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Ten virtual seconds, far past the three-second delay, show that nothing was scheduled.
        idle(10000)
        assertEquals("No internet found", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(nextStarted())
        assertFalse(splash.isFinishing)
    }
}
