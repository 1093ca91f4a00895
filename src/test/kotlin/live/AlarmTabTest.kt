/*
 * Exercises the alarm tab of VideoActivity and the alarm list screen against the fixture's server.
 * It covers paging from the alarm API, load more up to the last page, the empty and error states,
 * the month-zero date case and the date picker filter. Alarms are added per day with addAlarms
 * before the screen opens. Several tests stop the server partway to force the error state, which
 * is why tearDown tolerates a second stop. Screens load on background threads, so every check
 * polls with waitUntil.
 */
package live

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import app.device.AlarmVideoFragment
import app.device.VideoLiveFragment
import app.guard.AlarmListFragment
import app.guard.vm.AlarmListVM
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import live.LiveFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.LiveRoutes

/**
 * The alarm tab and the alarm list screen: pages from /api/alarm/all, load more, the last and the
 * empty page, the error state with the server stopped, the date filter and the snapshot viewer.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmTabTest {
    private val fx = LiveFixture()

    @After
    fun tearDown() {
        // Some tests have already stopped the server; runCatching keeps a failure of this second
        // stop from failing the test.
        runCatching { fx.stop() }
    }

    private fun addAlarms(count: Int, day: String) {
        // Each alarm gets its own minute of the day: index 61 becomes 01:01:00, and 60 alarms fill
        // 00:00 to 00:59.
        repeat(count) { LiveRoutes.addAlarm(fx.server, "dev1", "dev1_1", String.format("%s %02d:%02d:00", day, it / 60, it % 60)) }
    }

    private fun recycler(root: android.view.View) = root.findViewById<RecyclerView>(com.dalrevo.guard.R.id.recycler)

    private fun refreshLayout(root: android.view.View) =
        root.findViewById<LoadMoreSwipeRefreshLayout>(com.dalrevo.guard.R.id.refreshLayout)

    @Test
    fun alarmTabPagesAlarmsUntilTheLastPage() {
        addAlarms(60, "2026-12-01")
        val activity = fx.open(fx.channel(alarm = true)).get()
        // The pager has three tabs and opens on index 1; index 0 is the alarm tab.
        assertEquals(3, activity.binding.viewPager.adapter!!.itemCount)
        assertEquals(1, activity.binding.viewPager.currentItem)
        activity.binding.viewPager.currentItem = 0
        waitUntil("alarm tab") { activity.supportFragmentManager.fragments.any { it is AlarmVideoFragment } }
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<AlarmVideoFragment>().single()
        val list = recycler(tab.requireView())
        val refresh = refreshLayout(tab.requireView())
        // The 60 alarms arrive as a first page of 50 with a next page pending. The second page
        // adds the remaining 10 and ends paging.
        waitUntil("first page") { list.adapter?.itemCount == 50 && tab.viewModel!!.hasNextPage.value == true }
        // As a drag past the last row and the finger's lift do; the page that arrives ends the load.
        refresh.loadingMore = true
        // Calls the load-more listener directly rather than simulating the drag.
        refresh.mLoadMoreListener!!()
        waitUntil("last page") { list.adapter?.itemCount == 60 && tab.viewModel!!.hasNextPage.value == false }
        // loadingMore is false again, showing that the arriving page ended the load.
        assertFalse(refresh.loadingMore)
    }

    @Test
    fun alarmTabWithNoAlarmsShowsEmptyStateAndErrorWithServerStopped() {
        val activity = fx.open(fx.channel(alarm = true)).get()
        activity.binding.viewPager.currentItem = 0
        waitUntil("alarm tab") { activity.supportFragmentManager.fragments.any { it is AlarmVideoFragment } }
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<AlarmVideoFragment>().single()
        // With no alarms added, the tab settles on the empty state. A refresh after the server
        // stops must then show the error state.
        waitUntil("empty state") { tab.stateLayout?.state == "empty" }
        fx.stop()
        refreshLayout(tab.requireView()).refreshAction!!()
        waitUntil("error state") { tab.stateLayout?.state == "error" }
    }

    @Test
    fun aDateWithMonthZeroIsNoDateFilter() {
        addAlarms(3, "2026-12-01")
        val vm = AlarmListVM(RuntimeEnvironment.getApplication())
        // Months are 1-based; 0 marks the month unset, as -1 does, not a month "00".
        vm.setDate(2026, 0, 1)
        vm.refreshAlarms("dev1", "dev1_1")
        waitUntil("end of the load") { vm.alarmList.value?.status == 5 }
        // All three alarms come back, just as they would with no date set at all.
        assertEquals(3, vm.alarms.size)
    }

    @Test
    fun alarmButtonOpensListFilteredByDateSnapshotViewerAndErrorWithServerStopped() {
        addAlarms(3, "2026-12-01")
        addAlarms(2, "2026-12-02")
        val activity = fx.open(fx.channel(alarm = true)).get()
        waitUntil("live tab") { activity.supportFragmentManager.fragments.any { it is VideoLiveFragment } }
        val live = activity.supportFragmentManager.fragments.filterIsInstance<VideoLiveFragment>().single()
        // The alarm button is found by its tag inside the live tab's container.
        live.binding.container.findViewWithTag<android.view.View>("btn_alarm").performClick()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(AlarmListFragment::class.java, next.getSerializableExtra("clazz"))
        val host = Robolectric.buildActivity(BaseCommonActivity::class.java, next).setup().get()
        val screen = host.supportFragmentManager.fragments.filterIsInstance<AlarmListFragment>().single()
        val list = recycler(screen.requireView())
        // Both days together: 3 plus 2 alarms.
        waitUntil("all alarms") { list.adapter?.itemCount == 5 }

        screen.headerLayout!!.findViewById<android.view.View>(com.dalrevo.guard.R.id.iv_right1).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so 11 is December. Picking 2 December leaves only the 2
        // alarms of that day.
        picker.updateDate(2026, 11, 2)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("alarms of Dec 2") { list.adapter?.itemCount == 2 }

        // Rows exist only after a layout pass, so the test waits for the first holder before
        // clicking it.
        waitUntil("rows laid out") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping an alarm row starts another activity, the snapshot viewer.
        assertNotNull(shadowOf(host).nextStartedActivity)

        fx.stop()
        screen.headerLayout!!.findViewById<android.view.View>(com.dalrevo.guard.R.id.iv_right1).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("error state") { screen.stateLayout?.state == "error" }
    }
}
