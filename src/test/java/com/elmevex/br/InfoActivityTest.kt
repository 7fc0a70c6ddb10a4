/*
 * Each test reaches InfoActivity the way a user does, by tapping a home row and building the
 * activity from the queued intent. Expectations come from AppData and Constant rather than fixed
 * text. newProcess and the lazy home mean that every test starts with Constant cleared and its own
 * MainActivity.
 */
package com.elmevex.br

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {
    @Before
    fun setUp() = newProcess()

    private val home by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * The list number is one-based: list(1) is recyclerview1.
     */
    private fun list(number: Int) = home.findViewById<RecyclerView>(
        listOf(R.id.recyclerview1, R.id.recyclerview2, R.id.recyclerview3, R.id.recyclerview4)[number - 1])

    /** Opens InfoActivity from the home screen's row, as a user does. */
    private fun info(list: Int, row: Int): InfoActivity {
        list(list).rows()[row].performClick()
        val intent = nextStarted()
        assertStarted(InfoActivity::class.java, intent)
        return Robolectric.buildActivity(InfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun aRowOpensInfoActivityWithItsTitlesDetailsAndButtons() {
        // List 2 holds services 3 to 5, so its row 1 is service 4. That is why info(2, 1) must
        // open this title.
        val title = AppData(app).getServiceList()[4]
        val info = info(2, 1)
        assertEquals(title, Constant.TITLE)
        assertEquals(title, info.supportActionBar!!.title)
        assertEquals(AppData(info).getInfo(title), info.findViewById<TextView>(R.id.des).text.toString())
        assertEquals(AppData(info).getButtons(title).map { it.title },
            info.findViewById<RecyclerView>(R.id.recyclerview).rows().map { it.findViewById<TextView>(R.id.btn).text.toString() })
        // The toolbar arrow finishes the activity.
        info.findViewById<Toolbar>(R.id.toolbar).pressArrow()
        assertTrue(info.isFinishing)
    }

    @Test
    fun theFixedExtraRowsOpenTheirLinksInACustomTab() {
        // Row 3 of lists 1 and 3 is the fixed extra row; each opens its own string resource's
        // link.
        list(1).rows()[3].performClick()
        assertCustomTab(home.getString(R.string.predchamp), nextStarted())
        list(3).rows()[3].performClick()
        assertCustomTab(home.getString(R.string.gamezop), nextStarted())
    }

    @Test
    fun aButtonOpensDetailActivityTheFirstTapThroughShowsLaterOnesThroughShow() {
        val info = info(1, 0)
        val rows = info.findViewById<RecyclerView>(R.id.recyclerview).rows()
        val buttons = AppData(info).getButtons(Constant.TITLE)
        // The lambda reads the field on each call, so before and after a tap see the object
        // current at that moment.
        val ad = { Constant.fullScreenAd!!.field<Any>("mInterstitialAd") }
        for (tap in 0..1) {
            val before = ad()
            rows[tap].findViewById<View>(R.id.btn).performClick()
            // shows() shows the loaded ad at once, and a new one is loaded; show() lets this tap through.
            if (tap == 0) assertNotSame(before, ad()) else assertSame(before, ad())
            // Each tap must start DetailActivity and leave the tapped button in Constant.button,
            // where DetailActivity reads it.
            assertStarted(DetailActivity::class.java, nextStarted())
            assertEquals(buttons[tap].link, Constant.button.link)
        }
        // Only the fifth row carries the ad row, which opens its link.
        assertEquals(rows.indices.map { it == 4 }, rows.map { it.findViewById<View>(R.id.ad_view).visibility == View.VISIBLE })
        // Tapping the ad row opens the predchamp link rather than DetailActivity.
        rows[4].findViewById<View>(R.id.ad_view).performClick()
        assertCustomTab(info.getString(R.string.predchamp), nextStarted())
    }
}
