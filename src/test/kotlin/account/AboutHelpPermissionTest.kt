/*
 * Runs Robolectric tests of the about, help and permission pages against a fresh local GuardServer
 * per test, stopped after it. Each page is hosted in BaseCommonActivity the way the app opens it.
 * Navigation is checked through the intents the activity started, never by running the next
 * activity. Server answers are waited for with waitUntil, and repeat taps are separated by tick.
 */
package account

import account.AccountTestSupport.host
import account.AccountTestSupport.idle
import account.AccountTestSupport.startServer
import account.AccountTestSupport.tick
import account.AccountTestSupport.waitUntil
import account.pwd.AboutFragment
import account.pwd.HelpFragment
import account.pwd.PermissionFragment
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.dialog.TwoButtonDialogFragment
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.AccountRoutes
import server.GuardServer
import web.WebFragment

/** About (version, pages, update check), help and permissions. */
@RunWith(RobolectricTestRunner::class)
class AboutHelpPermissionTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aboutShowsTheVersionAndOpensTheAgreement() {
        val (activity, page) = host(AboutFragment::class.java)
        // The expected text uses the installed versionName through the same string resource, so
        // the test holds for any version. A null name compares as empty.
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        assertEquals(activity.getString(R.string.version, versionName ?: ""), page.binding.text.text.toString())
        page.binding.firstPanel.performClick()
        // nextStartedActivity takes the intent off the queue, so each opened page is checked once
        // and in order.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BaseCommonActivity::class.java.name, intent.component!!.className)
        assertEquals(WebFragment::class.java, intent.getSerializableExtra("clazz"))
        assertTrue(intent.getStringExtra("url")!!.endsWith("/static/serviceAgreement.html"))
    }

    @Test
    fun updateCheckOffersANewerVersionOrSaysLatest() {
        // The server is republished between the two taps below. With 1.0.9 the tap brings the
        // upgrade dialog; with 1.0.8 the same tap brings the already-latest toast.
        AccountRoutes.publish("android", "1.0.9", "新版本", "20M")
        val (activity, page) = host(AboutFragment::class.java)
        assertEquals(View.VISIBLE, page.binding.thirdPanel.visibility)
        page.binding.thirdPanel.performClick()
        // The check is a request answered off the main thread, so the dialog is waited for, not
        // asserted right after the click.
        waitUntil { activity.supportFragmentManager.fragments.any { it is TwoButtonDialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.first { it is TwoButtonDialogFragment }
        assertEquals("软件升级", dialog.requireArguments().getString("title"))
        AccountRoutes.publish("android", "1.0.8", "当前版本", "20M")
        // Without this passing second, the throttled row would drop the next tap and the toast
        // would never come.
        tick()
        page.binding.thirdPanel.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "当前已经是最新版" }
    }

    @Test
    fun helpShowsItsTextAndPermissionRowsOfferTheSettings() {
        val (_, help) = host(HelpFragment::class.java)
        assertEquals("软件说明", help.headerLayout!!.findViewById<TextView>(R.id.tv_center).text.toString())
        val (activity, page) = host(PermissionFragment::class.java)
        // The camera row shows a platform AlertDialog, so it is found through ShadowAlertDialog,
        // not the fragment manager.
        page.view!!.findViewById<View>(R.id.layout_camera).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the positive button posted before the started intent is read.
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
