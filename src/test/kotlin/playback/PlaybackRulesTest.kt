/*
 * Checks the mapping steps behind the playback tab with no server, using a VideoPlaybackVM built
 * on the test application. RecordFlowCollector turns record URL strings into RecordBeans holding
 * seconds of the day. VideoPlaybackMapper turns records and alarms into the timeline's span lists
 * and keeps the alarms on the vm. TimeScrollView finds the record for a given second in those
 * spans. MonthRecordsFlow and DateRecyclerView cover the day marks and the strip of days.
 */
package playback

import android.app.Activity
import android.os.Looper
import app.guard.vm.MonthRecordsFlow
import app.guard.vm.RecordFlowCollector
import app.guard.vm.VideoPlaybackMapper
import app.guard.vm.VideoPlaybackVM
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.RecordResult
import com.dalrevo.guard.ui.DateRecyclerView
import com.dalrevo.guard.ui.TimeScrollView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * The rules the playback tab rests on: record spans, alarm colour spans, seconds outside any
 * record, and dates across month ends.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    private val vm = VideoPlaybackVM(RuntimeEnvironment.getApplication())

    @Test
    fun recordSpansComeFromTheRecordStrings() = runBlocking {
        val day = "2026-12-14"
        val result = RecordResult().apply {
            list = listOf(
                "http://h/record/rtp/d_c/$day/08:00:00-08:30:00-0.mp4",
                "http://h/record/rtp/d_c/$day/broken.mp4",
                "http://h/record/rtp/d_c/$day/23:50:00-00:10:00-2.mp4"
            )
        }
        // The first string gives 8 * 3600 = 28800 to 30600, and the one without times stays in
        // place as 0 to 0. The third starts at 85800, and because its end comes before its start
        // it ends at 600 + 86400 = 87000.
        val beans = RecordFlowCollector(flowOf(result), day, "d", "c").first()
        // The last record runs past midnight, so it ends on the next day.
        assertEquals(listOf(28800 to 30600, 0 to 0, 85800 to 87000), beans.map { it.startSecond to it.endSecond })
        // The overflow is the part past midnight: 87000 - 86400 = 600.
        assertEquals(600, VideoPlaybackVM.overflowSeconds(beans))
        // A null result yields no beans rather than an error.
        assertEquals(0, RecordFlowCollector(flowOf(null), day, "d", "c").first().size)
    }

    @Test
    fun exactlyOneAlarmSplitsTheDayIntoThreeSpans() = runBlocking {
        // createTimeInt and stopTimeInt are seconds of the day, so this alarm covers 100 to 110.
        val alarm = AlarmBean(createTime = "2026-12-14 00:01:40", createTimeInt = 100, stopTimeInt = 110)
        val result = VideoPlaybackMapper(vm).invoke(emptyList(), mutableListOf(alarm))
        // Spans include both ends and together cover the whole day, so the gap before ends at 99
        // and the gap after starts at 111.
        assertEquals(
            listOf(Triple(false, 0, 99), Triple(true, 100, 110), Triple(false, 111, 86400)),
            result.alarmColorList!!.map { Triple(it.isAlarm, it.startSecond, it.endSecond) }
        )
        assertEquals(listOf(alarm), vm.alarms)
    }

    @Test
    fun aSecondInNoRecordHasNothingToPlay() = runBlocking {
        val record = RecordBean().apply { startSecond = 100; endSecond = 200; playbackUrl = "u" }
        val result = VideoPlaybackMapper(vm).invoke(listOf(record), null)
        // The gaps before and after the record get type -1 and the record gets type 1, starting at
        // 0, 100 and 201.
        assertEquals(listOf(-1 to 0, 1 to 100, -1 to 201), result.onlineList!!.map { it.type to it.startSecond })
        val view = TimeScrollView(RuntimeEnvironment.getApplication())
        view.scrollResult = result
        // The lookup includes the record's last second: 200 is 100 seconds into the record, while
        // 99 and 201 find nothing.
        assertEquals(100, view.findSeekBean(200)!!.offsetSeconds)
        assertNull(view.findSeekBean(201))
        assertNull(view.findSeekBean(99))
    }

    @Test
    fun datesCrossMonthEnds() = runBlocking {
        // null and the month-only entry are dropped, and a day written with a leading zero is
        // stored without it.
        val marks = MonthRecordsFlow(flowOf(listOf("2026-11-30", "2026-12-01", "2026-12", null))).first()
        assertEquals(setOf("2026-11-30", "2026-12-1"), marks)

        // The strip is put into the window of a started Activity and the looper is run, so its
        // adapter is filled before it is read.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val strip = DateRecyclerView(activity)
        activity.setContentView(strip)
        shadowOf(Looper.getMainLooper()).idle()
        val days = strip.mAdapter!!.data!!.map { LocalDate.of(it!!.year, it.month, it.day) }
        // The strip runs one day apart, without gaps, from the first day of the month five months
        // back to today.
        assertEquals(LocalDate.now().minusMonths(5).withDayOfMonth(1), days.first())
        assertEquals(LocalDate.now(), days.last())
        assertTrue(days.zipWithNext().all { (a, b) -> b == a.plusDays(1) })
    }
}
