/*
 * Runs SetupActivity's connecting step (step 3) against a GuardServer where the user "setup" is
 * signed in. The server holds three devices: devA with no owner, devB owned by "other", and devC,
 * named Offline, which passes 0 where the others pass 1. connect opens the step and records the
 * codes of bind answers with status 2 or 3. Each test waits up to 60 s for a OneBtnDialog or for a
 * code, then checks the dialog's arguments, the device's owner on the server, AppState's bind
 * cache and whether AppState.bindJob was cancelled. tearDown destroys every screen these tests
 * opened before it stops the server.
 */
package setup

import app.dialog.OneBtnDialog
import app.request.Resource
import app.toast.AppState
import com.dalrevo.guard.activity.SetupActivity
import device.DeviceTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.DeviceRoutes
import server.GuardServer

/**
 * The connecting step: the single bind (BindSingleDevicesFlow, GET /api/user/bind) against the
 * server stand-in and what each answer shows.
 */
@RunWith(RobolectricTestRunner::class)
class SetupBindTest {
    private lateinit var server: GuardServer

    @Before
    fun setUp() {
        server = DeviceTestSupport.startServer()
        // Login comes before the other accounts and devices, so the bind runs as "setup"; devB's
        // owner "other" must exist before it can be named as an owner.
        DeviceTestSupport.login(server, "setup", 1)
        server.addUser("other", GuardServer.md5("pw"))
        DeviceRoutes.addDevice(server, "devA", "New", "SEQ-A", 1, 1, null, null)
        DeviceRoutes.addDevice(server, "devB", "Taken", "SEQ-B", 1, 1, "other", null)
        DeviceRoutes.addDevice(server, "devC", "Offline", "SEQ-C", 0, 1, null, null)
    }

    @After
    fun tearDown() {
        // The screens are destroyed first, which ends their view models' bind jobs, and only then
        // does the server stop.
        SetupTestSupport.closeAll()
        server.stop()
    }

    /** Opens the connecting step for code; returns the screen and the bind answers' codes. */
    private fun connect(code: String): Pair<SetupActivity, MutableList<Int?>> {
        val activity = SetupTestSupport.openSetup(code, 3)
        val codes = mutableListOf<Int?>()
        // Only answers with status 2 or 3 are recorded, and a null code is stored as 0; for the
        // offline device the list ends up as [1].
        activity.viewModel!!.bindLiveData.observeForever { r: Resource<Unit> -> if (r.status == 2 || r.status == 3) codes += r.code ?: 0 }
        return activity to codes
    }

    /**
     * singleOrNull returns null until the dialog is added, so waitUntil can poll this until it is
     * non-null.
     */
    private fun dialog(activity: SetupActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<OneBtnDialog>().singleOrNull()

    @Test
    fun bindsTheScannedDevice() {
        val (activity, _) = connect("SEQ-A")
        DeviceTestSupport.waitUntil(60_000) { dialog(activity) != null }
        assertEquals("绑定成功", dialog(activity)!!.requireArguments().getString("title"))
        assertEquals("setup", DeviceTestSupport.device(server, "devA")["owner"])
        // A completed bind takes the code out of the bind cache and cancels bindJob.
        assertTrue(AppState.getBindCacheList()!!.none { it.code == "SEQ-A" })
        assertTrue(AppState.bindJob!!.isCancelled)
    }

    @Test
    fun refusedBindsShowWhy() {
        val (taken, _) = connect("SEQ-B")
        DeviceTestSupport.waitUntil(60_000) { dialog(taken) != null }
        assertEquals("设备已被绑定，请联系客服。", dialog(taken)!!.requireArguments().getString("content"))
        assertTrue(AppState.bindJob!!.isCancelled)

        // A second screen opens while the first is still alive, since closeAll only runs in
        // tearDown; a code the server does not know is also dropped from the cache.
        val (unknown, _) = connect("SEQ-X")
        DeviceTestSupport.waitUntil(60_000) { dialog(unknown) != null }
        assertEquals("无法查询到该设备信息，请联系客服。", dialog(unknown)!!.requireArguments().getString("content"))
        assertTrue(AppState.getBindCacheList()!!.none { it.code == "SEQ-X" })
    }

    @Test
    fun anOfflineDeviceKeepsTrying() {
        val (activity, codes) = connect("SEQ-C")
        DeviceTestSupport.waitUntil(60_000) { codes.isNotEmpty() }
        // The offline answer is a single code 1 with no dialog, the job is left running and the
        // code stays cached, so the bind keeps trying.
        assertEquals(listOf<Int?>(1), codes)
        assertNull(dialog(activity))
        assertFalse(AppState.bindJob!!.isCancelled)
        assertTrue(AppState.getBindCacheList()!!.any { it.code == "SEQ-C" })
    }
}
