/*
 * MainActivity runs two prompts on its own. One is the notification permission request, with a
 * rationale dialog and then a settings dialog. The other is the Play in-app update check, which
 * these tests point at a counting FakeAppUpdateManager. A denial is fed back through the same
 * result dispatch the framework uses. The update manager is swapped in after create and before
 * start, so the check that runs on start uses the fake.
 */
package com.elmevex.br

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The notification permission and the update check, both run by the home screen. */
@RunWith(RobolectricTestRunner::class)
class PromptsTest {
    @Before
    fun setUp() = newProcess()

    /** The library's fake Play Store, counting the update flows that the home screen starts. */
    class Store(context: Context) : FakeAppUpdateManager(context) {
        // Counts the update flows that were requested.
        var flows = 0

        // The count goes up before delegating, so even a flow that the fake refuses is counted.
        override fun startUpdateFlowForResult(info: AppUpdateInfo, launcher: ActivityResultLauncher<IntentSenderRequest>, options: AppUpdateOptions): Boolean {
            flows++
            return super.startUpdateFlowForResult(info, launcher, options)
        }
    }

    /**
     * The activity is created without being started, the fake is set, and only then is it started
     * and resumed. The update check runs on start, so it sees the fake. idle() then lets the
     * fake's task listeners run.
     */
    private fun homeWith(store: Store): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        controller.get().setField("mAppUpdateManager", store)
        return controller.start().resume().also { idle() }
    }

    private fun deny(main: MainActivity, rationale: Boolean): AlertDialog {
        // The recorded request supplies both the permission names and the request code that the
        // answer must carry.
        val request = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), request.requestedPermissions)
        // This flag picks the dialog MainActivity shows next. With true it shows the rationale,
        // and with false it shows the settings dialog, as the asserted messages confirm.
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, rationale)
        // The answer comes back as the framework's permission screen returns it.
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED))
        // The answer is dispatched under the framework's permission-request key, so the registered
        // result callback receives the denial exactly as it would on a device.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
        idle()
        // The dialog that MainActivity shows in answer to the denial.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * android.R.id.message is the view that AlertDialog uses for its message.
     */
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun aDeniedNotificationPermissionShowsTheRationaleThenTheSettingsDialog() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val first = shadowOf(main).lastRequestedPermission
        val rationale = deny(main, rationale = true)
        assertEquals("Notification permission is required, to show notification", rationale.message())
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The rationale's positive button asks again, so a new request object is recorded.
        assertNotSame(first, shadowOf(main).lastRequestedPermission)

        val settings = deny(main, rationale = false)
        assertEquals("Notification permission is required, Please allow notification permission from setting", settings.message())
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val intent = nextStarted()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The settings intent opens the details page of this app's own package.
        assertEquals("package:com.elmevex.br", intent.dataString)
    }

    @Test
    fun eachStartChecksForAnUpdateImmediateWhenAllowedElseFlexibleFromFourDaysStale() {
        // This makes version 2 available with immediate updates allowed, so the single start in
        // homeWith must start exactly one flow.
        val immediate = Store(app).apply { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        homeWith(immediate)
        assertEquals(1, immediate.flows)

        // Flexible updates start only once the installed version is at least four days stale. At
        // three days there is no flow; at four days a restart starts one, and the fake then shows
        // its confirmation dialog.
        val flexible = Store(app).apply { setUpdateAvailable(2, AppUpdateType.FLEXIBLE); setClientVersionStalenessDays(3) }
        val controller = homeWith(flexible)
        assertEquals(0, flexible.flows)
        flexible.setClientVersionStalenessDays(4)
        // Stopping and starting again reruns the check, because the check runs on every start.
        controller.pause().stop().start()
        idle()
        assertEquals(1, flexible.flows)
        assertTrue(flexible.isConfirmationDialogVisible)
    }

    @Test
    fun theUpdateResultIsToldInAToastAndAFailureChecksAgain() {
        val store = Store(app)
        val main = homeWith(store).get()
        // MainActivity's private launcher, which receives the update flow's result.
        val launcher = main.field<ActivityResultLauncher<IntentSenderRequest>>("activityResultLauncher")
        val sender = PendingIntent.getActivity(main, 0, Intent(), PendingIntent.FLAG_IMMUTABLE).intentSender
        // The request code is looked up in the registry's private key map, and the test relies on
        // activity_rq#1 being this launcher's key. Without the right code, dispatchResult would
        // not reach the launcher.
        val code = main.activityResultRegistry.field<Map<String, Int>>("mKeyToRc").getValue("activity_rq#1")
        // The update becomes available only after start, when the first check has already found
        // none. So the single flow counted at the end can come only from a later recheck.
        store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        // RESULT_OK is -1 and RESULT_CANCELED is 0, so 1 falls outside both and counts as a
        // failure. Only that failure reruns the check, which now finds the update and starts the
        // one flow asserted below.
        for ((result, text) in listOf(Activity.RESULT_OK to "Update success!", Activity.RESULT_CANCELED to "Update canceled by user!", 1 to "Update Failed!")) {
            launcher.launch(IntentSenderRequest.Builder(sender).build())
            main.activityResultRegistry.dispatchResult(code, result, null)
            idle()
            assertEquals(text, ShadowToast.getTextOfLatestToast())
        }
        assertEquals(1, store.flows)
    }
}
