/*
 * The crawl works as a loop. Each round builds an activity from the intent found in the previous
 * round, lets three virtual seconds pass, and saves that screen and any dialogs new since the last
 * round. It then pulls the next intent aimed at this package from the started-activity queue. When
 * the queue holds no such intent, the walk ends.
 */
package com.elmevex.br

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Not a test: the app's start, run by `mvn test -Dtest=AppStart`. Robolectric, as Android, creates the
 * manifest's Application; this host creates the manifest's content providers, then opens the launcher intent and each activity of the app that the
 * app itself starts, runs the main looper as time passes, and saves a PNG of every screen and dialog it
 * reaches under target/screens. It presses nothing and asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * The directory is created when the class is instantiated, so save can write without checking;
     * files with the same name are overwritten.
     */
    private val dir = File("target/screens").apply { mkdirs() }
    /**
     * One counter serves every save. It gives each PNG a two-digit prefix, such as 03-dialog.png,
     * so the files sort in the order they were reached.
     */
    private var saved = 0

    @Test
    fun start() {
        installProviders()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // ShadowDialog keeps every dialog shown so far, so this count lets drop(dialogs) save only
        // the dialogs that appeared during the current round.
        var dialogs = 0
        while (intent != null) {
            // The !! requires an explicit component. asSubclass throws ClassCastException if the
            // named class is not an Activity.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Three seconds of virtual time let delayed posts run, such as the splash screen's
            // three-second wait, before the screen is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            save(activity.window.decorView, type.simpleName)
            ShadowDialog.getShownDialogs().drop(dialogs).forEach { save(it.window!!.decorView, "dialog") }
            dialogs = ShadowDialog.getShownDialogs().size
            // Intents are popped until one targets this package. Intents for other apps, such as
            // custom tabs and store links, are consumed and skipped. An empty queue yields null,
            // which ends the loop.
            intent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.packageName == app.packageName }
        }
    }

    private fun save(view: View, name: String) {
        // The view must already be laid out: createBitmap throws when the width or height is zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The counter is incremented before formatting, so numbering starts at 01. PNG is
        // lossless, so the quality value of 100 does not change the output.
        File(dir, "%02d-%s.png".format(++saved, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screens/%02d-%s.png".format(saved, name))
    }
}
