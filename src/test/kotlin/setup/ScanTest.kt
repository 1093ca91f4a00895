/*
 * Checks what the profile screen's add-device row does under Robolectric. openProfile hosts
 * ProfileFragment in BaseCommonActivity through the "clazz" extra and drains the main looper so
 * the row exists. Each test then clicks the row and reads the activity shadow's queue of started
 * activities. With CAMERA granted, the click starts CaptureActivity at once, and the test answers
 * it first with a cancel, then with a scanned code. Without the grant, a TwoButtonDialogFragment
 * comes before any permission request, and the test delivers the denial itself through
 * onRequestPermissionsResult.
 */
package setup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.device.ProfileFragment
import app.dialog.TwoButtonDialogFragment
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.SetupActivity
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import setup.SetupTestSupport.idle
import java.time.Duration

/**
 * The profile's "add device" row: camera permission first, then the zxing scan, whose code opens
 * the setup screen.
 */
@RunWith(RobolectricTestRunner::class)
class ScanTest {

    private fun openProfile(): FragmentActivity {
        val intent = Intent(SetupTestSupport.context, BaseCommonActivity::class.java)
            .putExtra("clazz", ProfileFragment::class.java)
        // setup() takes the activity through create, start and resume, so the hosted fragment's
        // view is attached when idle() runs its posted work.
        val activity = Robolectric.buildActivity(BaseCommonActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    @Test
    fun scannedCodeOpensSetupAndABlankScanNothing() {
        // Grants live on the shadow application, so this must happen before the click; holding the
        // permission is what lets the click start the scanner with no dialog step.
        shadowOf(SetupTestSupport.context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        val activity = openProfile()
        val row = activity.findViewById<android.view.View>(R.id.layout_add_device)

        row.performClick()
        val cancelled = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, cancelled.intent.component!!.className)
        // Emptying the started-activity queue here means anything nextStartedActivity returns
        // afterwards was started by the result handling, so the null proves a cancel opens
        // nothing.
        shadowOf(activity).clearNextStartedActivities()
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(activity).nextStartedActivity)

        // The main looper's clock moves on two seconds before the second click, so the two scans
        // do not fall within two seconds of each other.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        row.performClick()
        val scan = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).clearNextStartedActivities()
        // The code comes back under Intents.Scan.RESULT; the checks below expect it passed on
        // unchanged as SetupActivity's "qrcode" extra.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "SEQ-7"))
        val setup = shadowOf(activity).nextStartedActivity
        assertEquals(SetupActivity::class.java.name, setup.component!!.className)
        assertEquals("SEQ-7", setup.getStringExtra("qrcode"))
    }

    @Test
    fun refusedCameraPermissionStartsNoScan() {
        val activity = openProfile()
        activity.findViewById<android.view.View>(R.id.layout_add_device).performClick()
        idle()
        // the explanation comes first, then the request
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<TwoButtonDialogFragment>().single()
        // No request yet shows that the explanation dialog is shown and must be confirmed before
        // the system request is made.
        assertNull(shadowOf(activity).lastRequestedPermission)
        dialog.binding.tvOk.performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        // Robolectric shows no system prompt, so the answer is delivered directly: one
        // PERMISSION_DENIED per requested permission, with an array the same size as the request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        // generateSequence stops at the first null, which drains the whole queue, so the check
        // covers every started activity and not only the first.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .map { it.intent.component?.className }.toList()
        assertFalse(CaptureActivity::class.java.name in started)
    }
}
