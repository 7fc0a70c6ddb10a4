/*
 * Robolectric tests for WebActivity, the screen that shows the link of Constant.button in a
 * WebView. Before each test, setUp calls newProcess and then installs a button. Each test then
 * builds the activity and works it from outside: it calls the clients taken from the WebView
 * shadow, sends back keys, clicks views, and checks the title, the loaded URLs, the intents
 * started and the dialogs shown. No real page ever loads, so every page event is fired by hand.
 * The saved-state tests build a second activity from the Bundle of the first.
 */
package com.elmevex.br

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private val link = "https://pmkisan.gov.in/"

    @Before
    fun setUp() {
        newProcess()
        // Constant.button is global. A test that needs another button must replace it before
        // calling open, because the activity reads it while it is being built.
        Constant.button = AppData.Button("लाभार्थी स्थिति", "https://pmkisan.gov.in/faq", link, "web")
    }

    /**
     * setup runs create, start, postCreate, resume and visible, so the link has already been
     * requested by the time a test reads lastLoadedUrl.
     */
    private fun open() = Robolectric.buildActivity(WebActivity::class.java).setup()

    private fun WebActivity.web() = findViewById<WebView>(R.id.webview)

    /**
     * Every field except the URL is fixed, so two override checks differ only by their URL.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun itLoadsTheButtonsLinkUnderItsTitleShowsProgressAndRefreshesTheCurrentPage() {
        val web = open().get()
        assertEquals(Constant.button.title, web.supportActionBar!!.title)
        assertEquals(link, shadowOf(web.web()).lastLoadedUrl)
        // The shadow hands back the client the activity installed, so page callbacks can be fired
        // with no network.
        val client = shadowOf(web.web()).webViewClient
        client.onPageStarted(web.web(), link, null)
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.load).visibility)
        // The page finishes on a URL other than the one it started on. The refresh that follows
        // must load that URL, not the button's link.
        client.onPageFinished(web.web(), "https://pmkisan.gov.in/next")
        assertEquals(View.GONE, web.findViewById<View>(R.id.load).visibility)
        web.findViewById<View>(R.id.refresh).performClick()
        assertEquals("https://pmkisan.gov.in/next", shadowOf(web.web()).lastLoadedUrl)
        // A link that opens no custom tab of its own: only "Notification Details" does.
        assertNull(nextStarted())
    }

    @Test
    fun backAndTheArrowStepBackThroughHistoryAndCloseOnAUrlEndingInHash() {
        val web = open().get()
        // The Robolectric WebView has no real history, so canGoBack is set by hand.
        shadowOf(web.web()).setCanGoBack(true)
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadowOf(web.web()).goBackInvocations)
        assertFalse(web.isFinishing)
        // canGoBack is still true, yet goBackInvocations stays at 1 after the arrow press. A URL
        // ending in # closes the screen instead of stepping back.
        web.web().loadUrl("https://pmkisan.gov.in/list#")
        web.findViewById<Toolbar>(R.id.toolbar).pressArrow()
        assertEquals(1, shadowOf(web.web()).goBackInvocations)
        assertTrue(web.isFinishing)

        val last = open().get()
        shadowOf(last.web()).setCanGoBack(false)
        last.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(last.isFinishing)

        // Turned before its first page came, the screen has no URL yet: back closes it.
        val state = Bundle()
        open().saveInstanceState(state)
        val turned = Robolectric.buildActivity(WebActivity::class.java).setup(state).get()
        turned.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(turned.isFinishing)
    }

    @Test
    fun documentLinksGoToAViewerAlertsShowAndMglOpensItsLink() {
        val web = open().get()
        val client = shadowOf(web.web()).webViewClient
        // Handed on, and so not loaded by the WebView too.
        assertTrue(client.shouldOverrideUrlLoading(web.web(), request("https://pmkisan.gov.in/form.pdf")))
        val viewer = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("https://pmkisan.gov.in/form.pdf", viewer.dataString)
        // An HTML page returns false and starts nothing, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web.web(), request("https://pmkisan.gov.in/page.html")))
        assertNull(nextStarted())

        // The alert's text must come out as the message of the latest dialog.
        shadowOf(web.web()).webChromeClient.onJsAlert(web.web(), link, "सर्वर व्यस्त है", null)
        assertEquals("सर्वर व्यस्त है", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        web.findViewById<View>(R.id.mgl).performClick()
        assertCustomTab(web.getString(R.string.mgl), nextStarted())
    }

    @Test
    fun notificationDetailsOpensItsDetailLinkInACustomTabAndStillLoadsItsLink() {
        // The detail link is the second argument. The custom tab is started during setup, before
        // any click.
        Constant.button = AppData.Button("Notification Details", "https://example.com/q", link, "")
        val web = open().get()
        assertCustomTab("https://example.com/q", nextStarted())
        assertEquals(link, shadowOf(web.web()).lastLoadedUrl)
    }

    @Test
    fun aRecreatedScreenKeepsItsPageInsteadOfLoadingTheLinkAgain() {
        val state = Bundle()
        // The pushed entry stands for a page reached after the link, and saving the state captures
        // it.
        open().apply { shadowOf(get().web()).pushEntryToHistory("https://pmkisan.gov.in/next") }.saveInstanceState(state)
        // Only create runs here. A null lastLoadedUrl shows that a screen given saved state does
        // not request the link.
        val again = Robolectric.buildActivity(WebActivity::class.java).create(state)
        assertNull(shadowOf(again.get().web()).lastLoadedUrl)
        // restoreInstanceState comes after start, in the platform's order. The URL then comes from
        // the restored history.
        again.start().restoreInstanceState(state)
        assertEquals("https://pmkisan.gov.in/next", again.get().web().url)
    }
}
