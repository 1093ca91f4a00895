/*
 * Exercises BindMultiDevicesFlow, which retries bind codes cached in AppState against the local
 * GuardServer and reports each answer into a view model's stopResult. The first test seeds four
 * codes, one per server outcome, and paces the flow's ticks so that each bind waits for the
 * previous answer. It then checks the answer codes, the device owner on the server and the cache
 * that remains. The second test shows that an empty cache cancels the job kept in
 * AppState.bindJob. The third lets HomeActivity start that job, posts results by hand, reads the
 * dialogs or toast they cause, and then stops the activity to cancel the job.
 */
package device

import androidx.lifecycle.viewModelScope
import app.bind.BindMultiDevicesFlow
import app.coroutine.setStateSuccess
import app.coroutine.setStateWarning
import app.device.DeviceListFragment
import app.dialog.OneBtnDialog
import app.flow.CombinedFlow
import app.flow.IterableFlow
import app.request.Resource
import app.toast.AppState
import app.vm.DeviceListVM
import com.dalrevo.guard.activity.HomeActivity
import com.dalrevo.guard.bean.BindCacheBean
import device.DeviceTestSupport.device
import device.DeviceTestSupport.login
import device.DeviceTestSupport.startServer
import device.DeviceTestSupport.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import server.DeviceRoutes
import server.GuardServer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

/**
 * The bind loop of the device list: cached codes retried through /api/user/bind.
 */
@RunWith(RobolectricTestRunner::class)
class BindLoopTest {

    /**
     * A new server for each test, started in start and stopped in stop.
     */
    private lateinit var server: GuardServer

    @Before
    fun start() {
        server = startServer()
    }

    @After
    fun stop() {
        // AppState keeps the bind job across tests, so it is cancelled before the server stops; a
        // loop left running would keep calling a stopped server.
        AppState.bindJob?.cancel()
        server.stop()
    }

    /**
     * Replaces the whole cached list with the given codes, each with its numeric fields at zero;
     * no arguments leave the cache empty.
     */
    private fun cache(vararg codes: String) =
        AppState.saveBindCacheList(codes.map { BindCacheBean(it, 0, 0L) })

    @Test
    fun cachedCodesAreBoundKeptOrDroppedByTheAnswerCode() {
        login(server, "13900000006", 0)
        DeviceRoutes.addDevice(server, "B1", "Gate", "CODE-A", 1, 1, null, null)
        DeviceRoutes.addDevice(server, "B2", "Yard", "CODE-B", 0, 1, null, null)
        DeviceRoutes.addDevice(server, "B3", "Shed", "CODE-C", 1, 1, "13900000077", null)
        cache("CODE-A", "CODE-B", "CODE-C", "CODE-D")
        val vm = DeviceListVM(RuntimeEnvironment.getApplication())
        val results = CopyOnWriteArrayList<Resource<Unit>>()
        vm.stopResult.observeForever { results.add(it) }
        // Results with status 5 are counted as answered; both the pacing lambda and the wait below
        // rely on this count reaching one per code.
        val answered = { results.count { it.status == 5 } }

        // Each tick waits for the previous answer (the app waits 10 s and more).
        BindMultiDevicesFlow(
            CombinedFlow({ tick -> while (answered() < tick - 1) delay(20) }, IterableFlow(1..4)),
            Ref.IntRef(), vm.viewModelScope, vm.stopResult, "13900000006"
        ).flowOn(Dispatchers.IO).launchIn(vm.viewModelScope)
        // Four cached codes give four answers, so every assert below reads the state after the
        // last bind.
        waitUntil { answered() == 4 }

        // Bound (removed), 2 bound elsewhere (removed), 1 not online yet (kept), 3 unknown (removed).
        assertEquals(listOf(null, 2, 1, 3), results.filter { it.status == 2 || it.status == 3 }.map { it.code })
        assertEquals("13900000006", device(server, "B1")["owner"])
        val left = AppState.getBindCacheList()!!
        assertEquals(listOf("CODE-B"), left.map { it.code })
        // The code that stays cached has tryTime 1, so exactly one attempt was recorded for it.
        assertEquals(1, left[0].tryTime)
    }

    @Test
    fun emptyCacheEndsTheJob() {
        cache()
        val vm = DeviceListVM(RuntimeEnvironment.getApplication())
        // The job is stored in AppState.bindJob before any tick; with nothing cached the flow
        // cancels that job, and twenty ticks of 100 ms leave room for this to happen.
        AppState.bindJob = BindMultiDevicesFlow(
            CombinedFlow({ delay(100) }, IterableFlow(1..20)), Ref.IntRef(), vm.viewModelScope, vm.stopResult, null
        ).flowOn(Dispatchers.IO).launchIn(vm.viewModelScope)
        // The job goes on the view model's scope, so a cancelled flag here comes from the flow
        // ending it rather than from the test.
        waitUntil { AppState.bindJob!!.isCancelled }
    }

    @Test
    fun resumeStartsTheLoopResultsShowDialogsAndStopCancelsIt() {
        login(server, "13900000008", 0)
        cache("CODE-X")
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // The device tab fragment appears only after setup returns, so the test waits for it
        // before casting.
        waitUntil { home.supportFragmentManager.findFragmentByTag("deviceFM") != null }
        val fragment = home.supportFragmentManager.findFragmentByTag("deviceFM") as DeviceListFragment
        // Resuming home with one cached code is what sets bindJob; the handle is kept for the
        // cancel check after stop.
        val job = AppState.bindJob!!
        assertTrue(job.isActive)

        val result = fragment.viewModel!!.stopResult
        // A dialog may sit in the fragment's child manager or in the activity's, so both are
        // searched and matched by their content argument.
        fun dialogs() = (fragment.childFragmentManager.fragments + home.supportFragmentManager.fragments)
            .filterIsInstance<OneBtnDialog>().map { it.requireArguments().getString("content") }
        // Results are posted straight into stopResult to drive each branch of the UI without the
        // server; success and warnings 2 and 3 each show a one-button dialog.
        result.setStateSuccess(Unit)
        waitUntil { "设备已绑定成功，请返回刷新页面。" in dialogs() }
        result.setStateWarning(2, "bound")
        waitUntil { "设备已被绑定，请联系客服。" in dialogs() }
        result.setStateWarning(3, "unknown")
        waitUntil { "无法查询到该设备信息，请联系客服。" in dialogs() }
        result.setStateWarning(1, "offline")
        // With a condition that is already true, waitUntil still idles the main looper once, so
        // the status 1 result is handled before the toast check; it shows nothing.
        waitUntil { true }
        assertNull(ShadowToast.getTextOfLatestToast())
        // Any other warning code falls through to a failure toast.
        result.setStateWarning(9, "other")
        waitUntil { ShadowToast.getTextOfLatestToast() == "绑定失败" }

        // Pausing and stopping the activity must cancel the job that resume started.
        controller.pause().stop()
        assertTrue(job.isCancelled)
    }
}
