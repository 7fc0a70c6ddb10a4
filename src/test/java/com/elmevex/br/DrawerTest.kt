/*
 * The tests cover the home screen's nine-row side drawer. newProcess clears Constant before each
 * test. home and rows are lazy, so each test builds its own MainActivity at first use, after that
 * reset.
 */
package com.elmevex.br

import android.content.Intent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.elmevex.br.services.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @Before
    fun setUp() = newProcess()

    private val home by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val rows by lazy { home.findViewById<RecyclerView>(R.id.siderecycler).rows() }

    @Test
    fun theListRowOpensWebActivityOnItsOwnTitleAndLinkFromAFreshStart() {
        // Row 6 is checked from a fresh start: nothing is set in Constant beforehand. The test
        // proves that the row itself supplies the title and link that WebActivity shows.
        rows[6].performClick()
        val intent = nextStarted()
        assertStarted(WebActivity::class.java, intent)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("आवास योजना न्यू नाम लिस्ट", web.supportActionBar!!.title)
        assertEquals("https://rhreporting.nic.in/netiay/Benificiary.aspx", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
        // The row leaves its button in Constant.button, the shared object the web screen reads.
        assertEquals("आवास योजना न्यू नाम लिस्ट", Constant.button.title)
    }

    @Test
    fun theOtherRowsGoHomeToTheirLinksTheStoreAndThePrivacyPolicy() {
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer)
        // Passing false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        idle(100)
        while (nextStarted() != null) continue // the home screen's own notification permission request
        rows[0].performClick()
        // One second of virtual time runs the posted steps of row 0's closing slide.
        idle(1000)
        drawer.computeScroll() // as the next frame would, ending the closing slide
        idle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Row 0 only closes the drawer; it starts nothing.
        assertNull(nextStarted())
        // The map pairs each row index with the string resource holding the link that row opens in
        // a custom tab.
        val links = mapOf(1 to R.string.gamezop, 3 to R.string.quizzop, 5 to R.string.predchamp, 7 to R.string.qureka)
        for ((row, link) in links) {
            rows[row].performClick()
            assertCustomTab(home.getString(link), nextStarted())
        }
        // Row 8's link is a fixed address rather than a string resource.
        rows[8].performClick()
        assertCustomTab("https://sites.google.com/view/placeholder-page/home", nextStarted())
        // Rows 2 and 4 start plain ACTION_VIEW intents rather than custom tabs, so only the action
        // and the address are compared.
        for ((row, page) in mapOf(2 to "https://play.google.com/store/apps/details?id=com.elmevex.br",
                                  4 to "https://play.google.com/store/apps/dev?id=0000000000000000000")) {
            rows[row].performClick()
            val intent = nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(page, intent.dataString)
        }
    }
}
