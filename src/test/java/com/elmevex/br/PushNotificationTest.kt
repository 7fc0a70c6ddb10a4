/*
 * A push is delivered the way OneSignal receives it, and the test checks that the click listener
 * stores the push's data in preferences. The next home screen must then act on the stored keys and
 * remove them. MainActivity's starts are read from the started-activity queue with the
 * notification permission request filtered out.
 */
package com.elmevex.br

import android.content.Intent
import com.elmevex.br.services.AppData
import com.elmevex.br.services.Constant
import com.onesignal.notifications.activities.NotificationOpenedActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @Before
    fun setUp() = newProcess()

    /**
     * Queued intents are drained first, so startedByHome sees only what this home screen starts.
     */
    private fun home() {
        while (nextStarted() != null) continue
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** What the home screen started, the notification permission request left out. */
    private fun startedByHome() = generateSequence { nextStarted() }.filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }.toList().reversed()

    @Test
    fun aClickedNotificationsDataIsStoredAndTheNextHomeScreenOpensBothLinksInWebActivity() {
        // These are the three data keys the click listener stores: message, link and qlink.
        val data = JSONObject().put("message", "नई सूची").put("link", "https://pmayg.nic.in/").put("qlink", "https://example.com/q")
        // A push as FCM delivers it to OneSignal: its additional data under "custom"."a".
        val push = JSONObject().put("alert", "नई सूची जारी").put("custom", JSONObject().put("i", UUID.randomUUID().toString()).put("a", data).toString())
        // NotificationOpenedActivity reads the push JSON and the notification id from these
        // extras.
        val open = Intent(app, NotificationOpenedActivity::class.java).putExtra("onesignalData", push.toString()).putExtra("androidNotificationId", 7)
        // The manifest gives FCM's pushes a receiver and the notification's tap an activity.
        assertEquals(1, app.packageManager.queryBroadcastReceivers(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName), 0).size)
        assertNotNull(app.packageManager.resolveActivity(open, 0))
        Robolectric.buildActivity(NotificationOpenedActivity::class.java, open).create()
        // OneSignal opens it on a thread of its own and calls the click listener on the main thread.
        for (wait in 1..200) if (!prefs().contains("qlink")) { Thread.sleep(50); idle() }
        // Polling stops as soon as qlink exists, after at most 200 × 50 ms, that is ten seconds.
        // All three values must then be stored.
        assertEquals(listOf("नई सूची", "https://pmayg.nic.in/", "https://example.com/q"), listOf("message", "link", "qlink").map { prefs().getString(it, null) })

        home()
        // With both link and qlink stored, the home screen starts only WebActivity. The fixed
        // title goes in Constant.button, with qlink as its detail and link as its link.
        assertStarted(WebActivity::class.java, startedByHome().single())
        assertEquals(listOf("Notification Details", "https://example.com/q", "https://pmayg.nic.in/"),
            listOf(Constant.button.title, Constant.button.detail, Constant.button.link))
        // Removing the keys keeps a later home screen from repeating the same start.
        assertFalse(prefs().contains("link") || prefs().contains("qlink"))
    }

    @Test
    fun oneStoredLinkOpensInACustomTabAndJanOpensTheFirstButtonOfJanSoochna() {
        // commit writes synchronously, so the values are in place before the home screen reads
        // them.
        prefs().edit().putString("link", "https://pmayg.nic.in/").putString("jan", "1").commit()
        home()
        val started = startedByHome()
        // A link without qlink opens a custom tab first. The jan value then starts DetailActivity
        // on the first button of the named service.
        assertCustomTab("https://pmayg.nic.in/", started[0])
        assertStarted(DetailActivity::class.java, started[1])
        assertEquals(AppData(app).getButtons("जन सूचना राजस्थान")[0].link, Constant.button.link)
        assertFalse(prefs().contains("link") || prefs().contains("jan"))
    }
}
