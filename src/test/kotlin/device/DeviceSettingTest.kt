/*
 * Follows device settings from the camera screen. A device row opens VideoActivity, and its
 * header's right image starts BaseCommonActivity hosting DeviceSettingFragment for that device.
 * Reboot and delete each go through a two-button confirmation before reaching the local
 * GuardServer. After a delete, the settings screen finishes with VideoActivity.requestCode and a
 * "delete" cmd extra, and each result is passed on by hand with receiveResult, since every
 * activity is built on its own. The camera screen then shows a one-button notice and finishes with
 * the same code, and home reloads its list. A second test shows a refusal by the server leaving
 * settings open with a failure toast.
 */
package device

import android.content.Intent
import android.view.View
import app.device.DeviceListFragment
import app.device.DeviceSettingFragment
import app.dialog.OneBtnDialog
import app.dialog.TwoButtonDialogFragment
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.HomeActivity
import com.dalrevo.guard.activity.VideoActivity
import com.dalrevo.guard.bean.ChannelBean
import device.DeviceTestSupport.device
import device.DeviceTestSupport.login
import device.DeviceTestSupport.startServer
import device.DeviceTestSupport.tick
import device.DeviceTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.DeviceRoutes
import server.GuardServer

/**
 * Device settings from the camera screen's gear: reboot and delete with their confirmations, and
 * the delete travelling back to the device list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DeviceSettingTest {

    /**
     * A new server for each test, started in start and stopped in stop.
     */
    private lateinit var server: GuardServer

    @Before
    fun start() {
        server = startServer()
    }

    @After
    fun stop() = server.stop()

    /** Taps OK in the confirmation dialog the settings screen shows. */
    private fun confirm(settings: BaseCommonActivity) {
        // The dialog appears after the tap is handled, so it is waited for; the second wait makes
        // sure it has closed before the next step looks for another one.
        waitUntil { settings.supportFragmentManager.fragments.any { it is TwoButtonDialogFragment } }
        // single fails if two confirmations are stacked, so each tap must show exactly one.
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<TwoButtonDialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.tv_ok).performClick()
        waitUntil { settings.supportFragmentManager.fragments.none { it is TwoButtonDialogFragment } }
    }

    @Test
    fun gearOpensSettingsRebootAndDeleteReloadTheList() {
        login(server, "13900000004", 0)
        // X1 is created offline, which shows that even an offline camera's row opens its screen
        // and its settings.
        DeviceRoutes.addDevice(server, "X1", "Gate", "SX1", 0, 1, "13900000004", null)
        DeviceRoutes.addDevice(server, "X2", "Yard", "SX2", 1, 1, "13900000004", null)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.supportFragmentManager.findFragmentByTag("deviceFM") != null }
        val list = home.supportFragmentManager.findFragmentByTag("deviceFM") as DeviceListFragment
        waitUntil { list.adapter.data?.size == 2 }

        // The offline camera's row opens its screen; the gear opens the settings for its device.
        val row = list.adapter.data!!.indexOfFirst { (it as ChannelBean).deviceId == "X1" }
        waitUntil { list.binding.list.findViewHolderForAdapterPosition(row) != null }
        list.binding.list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val videoIntent = shadowOf(home).nextStartedActivity
        val video = Robolectric.buildActivity(VideoActivity::class.java, videoIntent).setup().get()
        // The header's right image acts as the gear: it starts settings for this camera's device,
        // carrying the device id and the fragment class.
        video.headerLayout!!.rightImageView.performClick()
        val settingsIntent = shadowOf(video).nextStartedActivity
        assertEquals(BaseCommonActivity::class.java.name, settingsIntent.component!!.className)
        assertEquals(DeviceSettingFragment::class.java, settingsIntent.getSerializableExtra("clazz"))
        assertEquals("X1", settingsIntent.getStringExtra("deviceId"))

        // Settings are built from the captured Intent, and their items appear only after the
        // fragment is added, hence the wait.
        val settings = Robolectric.buildActivity(BaseCommonActivity::class.java, settingsIntent).setup().get()
        waitUntil { settings.findViewById<View>(R.id.item_reboot) != null }
        // The alarm item is hidden for this device.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.item_alarm).visibility)
        settings.findViewById<View>(R.id.item_reboot).performClick()
        confirm(settings)
        // The server counts reboots per device, so 1 means exactly one call got through, and the
        // screen stays open afterwards.
        waitUntil { device(server, "X1")["reboots"] == 1 }
        assertFalse(settings.isFinishing)

        // One second of looper time passes so the throttled delete item accepts the tap.
        tick()
        settings.findViewById<View>(R.id.item_delete).performClick()
        confirm(settings)
        waitUntil { settings.isFinishing }
        // Delete clears the owner on the server but keeps the record, so the device lookup still
        // finds it.
        assertFalse(device(server, "X1").containsKey("owner"))
        val result = shadowOf(settings)
        assertEquals(VideoActivity.requestCode, result.resultCode)
        assertEquals("delete", result.resultIntent.getStringExtra("cmd"))

        // The camera screen tells the camera is deleted, then hands the result on and closes; the
        // list reloads without the device.
        shadowOf(video).receiveResult(settingsIntent, result.resultCode, result.resultIntent)
        // Feeding the settings result to the camera screen makes it show the deleted notice.
        waitUntil { video.supportFragmentManager.fragments.any { it is OneBtnDialog } }
        val told = video.supportFragmentManager.fragments.filterIsInstance<OneBtnDialog>().single()
        assertEquals("相机已删除", told.requireArguments().getString("content"))
        told.requireView().findViewById<View>(R.id.tv_ok).performClick()
        // OK on the notice finishes the camera screen with the same code, which is then passed to
        // home just as the settings result was passed to the camera screen.
        assertTrue(video.isFinishing)
        assertEquals(VideoActivity.requestCode, shadowOf(video).resultCode)
        shadowOf(home).receiveResult(videoIntent, shadowOf(video).resultCode, shadowOf(video).resultIntent)
        // The list reloads from the server, where X1 no longer has an owner, which leaves only X2.
        waitUntil { list.adapter.data?.map { (it as ChannelBean).deviceId } == listOf("X2") }
    }

    @Test
    fun deleteRefusedByTheServerKeepsTheScreenOpen() {
        login(server, "13900000005", 1)
        // An Intent built by hand with the same extras the gear sends, for a device id the server
        // was never given.
        val intent = Intent().putExtra("clazz", DeviceSettingFragment::class.java).putExtra("deviceId", "NONE")
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), BaseCommonActivity::class.java)
        val settings = Robolectric.buildActivity(BaseCommonActivity::class.java, intent).setup().get()
        waitUntil { settings.findViewById<View>(R.id.item_delete) != null }
        settings.findViewById<View>(R.id.item_delete).performClick()
        confirm(settings)
        // The refused delete shows up only as a toast, and the screen does not finish.
        waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "删除失败" }
        assertFalse(settings.isFinishing)
    }
}
