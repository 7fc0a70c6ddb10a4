/*
 * These are helpers the tests share. They reach the Robolectric application, reset Constant's
 * static state, install content providers and advance the main looper. They also pop started
 * intents, open the app's preferences, read and write private fields by reflection, lay a list out
 * in full and check the shape of started intents.
 */
package com.elmevex.br

import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView
import com.elmevex.br.services.Constant
import com.elmevex.br.services.OneSignalPush
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Application that Robolectric created from the manifest. */
val app: OneSignalPush get() = RuntimeEnvironment.getApplication() as OneSignalPush

/** Tests of one class share a JVM, and so Constant's state; a new process starts without it. */
fun newProcess() {
    Constant.isMobileAdsInitializeCalled.set(false)
    Constant.isAdShown = false
    Constant.fullScreenAd = null
    // A null receiver reaches the static fields behind button and TITLE. Reflection can assign
    // null where Kotlin code may not.
    for (name in listOf("button", "TITLE")) Constant::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
}

/** Creates the manifest's content providers, as Android does when the process starts; Robolectric leaves them out. */
fun installProviders() {
    // providers is null when the manifest declares none, and orEmpty turns that into no
    // iterations.
    for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty())
        Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java), provider.authority)
}

/**
 * This advances the paused main looper's clock by millis and runs every task that is due. With 0
 * it runs only the tasks already due.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * Each call pops one intent and returns null once the queue is empty, which is why tests drain the
 * queue with loops.
 */
fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

/**
 * The preferences file is named after the app_name string, the same file the tests check for flags
 * such as disclaimer.
 */
fun prefs() = app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE)

/**
 * The search walks the class, then each superclass, and returns the first field with that name.
 * firstNotNullOf throws NoSuchElementException when none declares it; isAccessible opens private
 * fields.
 */
private fun Any.declared(name: String) =
    generateSequence<Class<*>>(javaClass) { it.superclass }.firstNotNullOf { type ->
        type.declaredFields.firstOrNull { it.name == name }
    }.apply { isAccessible = true }

/**
 * The cast is unchecked, so a wrong T fails only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = declared(name).get(this) as T

fun Any.setField(name: String, value: Any?) = declared(name).set(this, value)

/** Every row of the list, laid out at full height as a scrolled screen shows them. */
fun RecyclerView.rows(): List<View> {
    // The width is exact and the height unspecified, so every row is measured. Laying out the full
    // height then gives each position a view holder; otherwise off-screen rows have none, and the
    // !! below throws.
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    layout(left, top, right, top + measuredHeight)
    return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

/** Taps the toolbar's navigation arrow. */
fun Toolbar.pressArrow() = (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }.performClick()

/**
 * Custom tab intents carry EXTRA_SESSION, which sets them apart from plain VIEW intents such as
 * the store links.
 */
fun assertCustomTab(url: String, intent: Intent?) {
    assertEquals(Intent.ACTION_VIEW, intent!!.action)
    assertEquals(url, intent.dataString)
    assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
}

/**
 * Class names are compared, and a null intent fails as a mismatch rather than throwing.
 */
fun assertStarted(type: Class<*>, intent: Intent?) = assertEquals(type.name, intent?.component?.className)
