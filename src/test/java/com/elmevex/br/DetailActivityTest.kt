/*
 * The test follows the real path a user takes. A home-list row opens InfoActivity, whose first two
 * option buttons each open DetailActivity, and each screen is built from the intent queued by the
 * previous tap. The expected values are read from Constant.button after each tap, so the test
 * holds for whatever data the rows carry.
 */
package com.elmevex.br

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmevex.br.services.Constant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    @Test
    fun anOptionShowsItsTextAndItsActionOpensWebActivityForWebElseACustomTab() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // rows() lays the list out first, so the first row of the first list exists and can be
        // clicked.
        home.findViewById<RecyclerView>(R.id.recyclerview1).rows()[0].performClick()
        val info = Robolectric.buildActivity(InfoActivity::class.java, nextStarted()).setup().get()
        val options = info.findViewById<RecyclerView>(R.id.recyclerview).rows()
        for (option in listOf(0, 1)) {
            options[option].findViewById<View>(R.id.btn).performClick()
            // DetailActivity is built fresh from the intent that each option tap queued.
            val detail = Robolectric.buildActivity(DetailActivity::class.java, nextStarted()).setup().get()
            val button = Constant.button
            assertEquals(button.title, detail.supportActionBar!!.title)
            assertEquals(button.detail, detail.findViewById<TextView>(R.id.des).text.toString())
            detail.findViewById<View>(R.id.btn).performClick()
            // This branch mirrors DetailActivity's own check: "web" must start WebActivity, and
            // any other type must open a custom tab with the button's link.
            when (button.type) {
                "web" -> assertStarted(WebActivity::class.java, nextStarted())
                else -> assertCustomTab(button.link, nextStarted())
            }
        }
    }
}
