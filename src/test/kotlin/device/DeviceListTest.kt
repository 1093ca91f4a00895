/*
 * Runs HomeActivity and its DeviceListFragment against the local GuardServer on a fixed tall
 * screen, so enough rows are laid out for the holders the tests touch. Each test logs a user in
 * with a chosen authority and optional groups, seeds devices through DeviceRoutes, opens home and
 * waits for the adapter to fill. It then reads the rows as ChannelBeans and acts through their
 * view holders. Waits go through waitUntil because requests answer off the main thread, and tick
 * lets throttled views accept another tap. The tests cover the login redirect and shop tabs,
 * paging and pull to refresh, group filtering with the empty state, and multi-select, camera
 * opening and renaming.
 */
package device

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.device.DeviceListFragment
import app.device.EditChannelNameDialog
import com.dalrevo.guard.App
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.HomeActivity
import com.dalrevo.guard.activity.LoginActivity
import com.dalrevo.guard.activity.MultiVideoActivity
import com.dalrevo.guard.activity.VideoActivity
import com.dalrevo.guard.bean.ChannelBean
import com.journeyapps.barcodescanner.CaptureActivity
import device.DeviceTestSupport.channel
import device.DeviceTestSupport.device
import device.DeviceTestSupport.tick
import device.DeviceTestSupport.login
import device.DeviceTestSupport.startServer
import device.DeviceTestSupport.texts
import device.DeviceTestSupport.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.DeviceRoutes
import server.GuardServer

/**
 * Home tabs and the device list against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DeviceListTest {

    /**
     * A new GuardServer for each test; startServer also stores its address in MMKV so the app's
     * client uses it.
     */
    private lateinit var server: GuardServer

    @Before
    fun start() {
        server = startServer()
    }

    @After
    fun stop() = server.stop()

    /**
     * Builds HomeActivity and waits for the device tab fragment, which appears only after setup
     * returns; this only works for users who land on the device tab.
     */
    private fun openHome(): Pair<HomeActivity, DeviceListFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.supportFragmentManager.findFragmentByTag("deviceFM") != null }
        return home to home.supportFragmentManager.findFragmentByTag("deviceFM") as DeviceListFragment
    }

    /**
     * Every adapter item is cast to ChannelBean, and null data reads as no rows.
     */
    private fun rows(fragment: DeviceListFragment): List<ChannelBean> =
        fragment.adapter.data.orEmpty().map { it as ChannelBean }

    /**
     * A holder exists only once RecyclerView has laid out that position, so this waits for it
     * instead of failing on the first null.
     */
    private fun holder(fragment: DeviceListFragment, position: Int): RecyclerView.ViewHolder {
        waitUntil { fragment.binding.list.findViewHolderForAdapterPosition(position) != null }
        return fragment.binding.list.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun homeWithoutLoginOpensLoginAndShopSwitchSelectsShop() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // With no login token, home starts LoginActivity at once and keeps tab2 hidden.
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, home.findViewById<View>(R.id.tab2).visibility)

        login(server, "13900000009", 1)
        (RuntimeEnvironment.getApplication() as App).loginToken!!.role.shopSwitch = 1
        // shopSwitch is set on the stored token before this second home is built, which makes it
        // open the store tab instead of the device list.
        val shop = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { shop.supportFragmentManager.findFragmentByTag("storeFM") != null }
        assertEquals(View.VISIBLE, shop.findViewById<View>(R.id.tab2).visibility)
        assertEquals(null, shop.supportFragmentManager.findFragmentByTag("deviceFM"))
        shop.findViewById<View>(R.id.tab3).performClick()
        waitUntil { shop.supportFragmentManager.findFragmentByTag("profileFM")?.isVisible == true }
        // Switching tabs hides the previous fragment instead of removing it.
        assertTrue(shop.supportFragmentManager.findFragmentByTag("storeFM")!!.isHidden)
    }

    @Test
    fun adminPagesThroughDevicesWithPendingRowsAndRefresh() {
        login(server, "13900000001", 0)
        for (i in 1..21) DeviceRoutes.addDevice(server, "D$i", "Cam$i", "S$i", 1, 1, "13900000001", null)
        // P1 is added offline and without an owner; the bind through the app's own client below
        // leaves it pending for this account before the list loads.
        DeviceRoutes.addDevice(server, "P1", "Porch", "SP1", 0, 1, null, null)
        // A bind of an offline device answers 1 and leaves it pending for this account.
        assertEquals(1, runBlocking { ApiClient.getService().bindDevices("13900000001", null, "SP1") }.code)

        val (_, fragment) = openHome()
        val vm = fragment.viewModel!!
        // The first load is done when 21 rows show, 20 owned devices plus the pending P1, and
        // loadingLiveData is still true because a page remains.
        waitUntil { rows(fragment).size == 21 && vm.loadingLiveData.value == true }
        // Each row is a channel whose name and id are built from its device, so D1 with one
        // channel gives one row.
        assertEquals("Cam1 CH1", rows(fragment).first { it.deviceId == "D1" }.name)
        assertEquals("D1_1", rows(fragment).first { it.deviceId == "D1" }.channelId)
        assertTrue(rows(fragment).first { it.deviceId == "D1" }.imgUrl!!.startsWith(server.host + "/static/snap/"))
        // The pending device appears as a single row with a fixed placeholder name and online 0.
        val pending = rows(fragment).single { it.deviceId == "P1" }
        assertEquals("未上线", pending.name)
        assertEquals(0, pending.online)

        // Load more while pages remain; the second page is the last one.
        fragment.binding.refreshLayout.mLoadMoreListener!!.invoke()
        // Page two holds only D21, so there are 22 rows and loading ends.
        waitUntil { rows(fragment).size == 22 && vm.loadingLiveData.value == false }
        assertTrue(rows(fragment).any { it.deviceId == "D21" })

        // Pull to refresh starts again from the first page.
        device(server, "D3").remove("owner")
        // D3 loses its owner on the server just before the refresh, so its absence afterwards
        // proves the list was reloaded from page one.
        fragment.binding.refreshLayout.refreshAction!!.invoke()
        // The 20 owned devices that remain fill the first page.
        waitUntil { rows(fragment).size == 20 && vm.loadingLiveData.value == false }
        assertFalse(rows(fragment).any { it.deviceId == "D3" })
    }

    @Test
    fun groupUserSeesChannelsOfItsGroupsAndEmptyListOffersBinding() {
        login(server, "13900000002", 1, 7)
        // G1 has two channels and is in group 7, which the user was given; G2 is in group 8 and
        // owned by another user, so it must not appear.
        DeviceRoutes.addDevice(server, "G1", "Hall", "SG1", 1, 2, "13900000002", 7)
        DeviceRoutes.addDevice(server, "G2", "Other", "SG2", 1, 1, "13900000099", 8)
        val (home, fragment) = openHome()
        waitUntil { rows(fragment).size == 2 }
        assertEquals(listOf("Hall CH1", "Hall CH2"), rows(fragment).map { it.name })
        // Both group rows come from G1, are audio-capable and are not alarm channels.
        assertTrue(rows(fragment).all { it.isAudio && !it.isAlarm && it.deviceId == "G1" })
        assertEquals("Hall CH1", holder(fragment, 0).itemView.findViewById<TextView>(R.id.tv_name).text.toString())

        // The list's content shows 100 ms after it arrives (onFinally's showContent(100L)); let that
        // land first, or it would cover the empty state of a refresh that answers sooner.
        tick()
        // Without devices the list shows its empty state, which starts the scan to bind one.
        server.devices.clear()
        // With the server's devices cleared, the refresh returns nothing and the state layout
        // switches to its empty view.
        fragment.binding.refreshLayout.refreshAction!!.invoke()
        waitUntil { fragment.stateLayout?.state == "empty" }
        assertTrue("点击绑定设备" in texts(fragment.stateLayout!!))
        // findText walks the state layout for the view with exactly that text; clicking it starts
        // the barcode CaptureActivity.
        findText(fragment.stateLayout!!, "点击绑定设备").performClick()
        assertEquals(CaptureActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun multiSelectRenameAndOpenCamera() {
        login(server, "13900000003", 0)
        // M2 is created offline, so it can be selected but blocks the multi-camera action.
        for (i in 1..5) DeviceRoutes.addDevice(server, "M$i", "Cam$i", "SM$i", if (i == 2) 0 else 1, 1, "13900000003", null)
        val (home, fragment) = openHome()
        waitUntil { rows(fragment).size == 5 }

        // A row opens the camera screen with its channel.
        holder(fragment, 0).itemView.performClick()
        // A plain tap before any long press opens VideoActivity, and the tapped row must come back
        // equal from its parcelled channel_bean extra.
        val video = shadowOf(home).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals(rows(fragment)[0], video.getParcelableExtra<ChannelBean>("channel_bean"))

        // Long press selects; at most four channels; the panel shows the count.
        tick()
        // After the tick lets the earlier tap's throttle pass, the long press starts selection
        // with row 0 and taps add rows 1 to 4; the fifth selection is refused because at most four
        // are allowed.
        holder(fragment, 0).itemView.performLongClick()
        for (i in 1..4) holder(fragment, i).itemView.performClick()
        assertEquals(4, fragment.adapter.selectionMap.size)
        assertFalse(rows(fragment)[4].isMultiSelect)
        assertEquals("已选:4", fragment.binding.title.text.toString())
        assertEquals(View.VISIBLE, fragment.binding.panel.visibility)
        // Row 1 (M2) is offline, so the action only shows a toast and starts nothing.
        fragment.binding.actionButton.performClick()
        assertEquals("请勿选择离线相机", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(home).nextStartedActivity)
        // Tapping a selected row deselects it, which leaves rows 0, 2 and 3.
        holder(fragment, 1).itemView.performClick()
        assertEquals("已选:3", fragment.binding.title.text.toString())
        tick()
        fragment.binding.actionButton.performClick()
        // The selected channels travel as a serialized map with three entries.
        val multi = shadowOf(home).nextStartedActivity
        assertEquals(MultiVideoActivity::class.java.name, multi.component!!.className)
        assertEquals(3, (multi.getSerializableExtra("selectionMap") as Map<*, *>).size)
        tick()
        // Deselecting the last three rows empties the selection and hides the panel.
        for (i in listOf(0, 2, 3)) holder(fragment, i).itemView.performClick()
        assertEquals(View.GONE, fragment.binding.panel.visibility)

        // Tapping a row's name renames the channel on the server and in the list.
        holder(fragment, 2).itemView.findViewById<View>(R.id.tv_name).performClick()
        // The rename dialog is shown on the activity's manager and is prefilled with the channel's
        // current name.
        waitUntil { home.supportFragmentManager.fragments.any { it is EditChannelNameDialog } }
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<EditChannelNameDialog>().single()
        val name = dialog.requireView().findViewById<EditText>(R.id.et_name)
        assertEquals("Cam3 CH1", name.text.toString())
        name.setText("")
        dialog.requireView().findViewById<View>(R.id.tv_ok).performClick()
        // An empty name is rejected with a toast and the dialog stays open for the next try.
        assertEquals("请输入新的名称", ShadowToast.getTextOfLatestToast())
        name.setText("Back door")
        tick()
        dialog.requireView().findViewById<View>(R.id.tv_ok).performClick()
        // The new name reaches the server's channel record as nickname, and the row updates in
        // place.
        waitUntil { rows(fragment)[2].nickname == "Back door" }
        assertEquals("Back door", channel(server, "M3_1")["nickname"])
        assertEquals("Back door", holder(fragment, 2).itemView.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    /**
     * Depth-first search for a TextView with exactly the given text. A miss in a child throws,
     * runCatching swallows it and the loop moves on, so the first match in child order wins. If
     * nothing matches anywhere below, the search ends in NoSuchElementException.
     */
    private fun findText(view: View, text: String): View {
        if (view is TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                runCatching { return findText(view.getChildAt(i), text) }
            }
        }
        throw NoSuchElementException(text)
    }
}
