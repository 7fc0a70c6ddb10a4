/*
 * The test drives FullScreenAd against an empty activity. It detects a shown ad only by whether
 * the private mInterstitialAd object was replaced, and it counts how many times the listener
 * completes.
 */
package com.elmevex.br

import android.app.Activity
import com.elmevex.br.services.FullScreenAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {

    @Test
    fun showLetsThreeCallsThroughAndShowsTheFourthWhileShowsShowsWheneverOneIsLoaded() {
        val ad = FullScreenAd(Robolectric.buildActivity(Activity::class.java).setup().get())
        var completed = 0
        val listener = object : FullScreenAd.OnCompleteListener {
            override fun onComplete() { completed++ }
        }
        // A shown ad is replaced by a newly loaded one.
        fun shown(call: () -> Unit): Boolean {
            val before = ad.field<Any?>("mInterstitialAd")
            call()
            return before !== ad.field<Any?>("mInterstitialAd")
        }
        // In eight calls to show, an ad appears on the fourth and eighth calls only. Every call to
        // shows displays the loaded ad.
        assertEquals(listOf(false, false, false, true, false, false, false, true), (1..8).map { shown { ad.show(listener) } })
        assertEquals(listOf(true, true), (1..2).map { shown { ad.shows(listener) } })
        // With none loaded, both go on at once.
        ad.setField("mInterstitialAd", null)
        repeat(4) { ad.show(listener) }
        ad.shows(listener)
        // The tally is 8 show calls plus 2 shows calls, then 4 plus 1 with no ad loaded: 15 in
        // all. So the listener runs once per call, whether or not an ad was displayed.
        assertEquals(15, completed)
    }
}
