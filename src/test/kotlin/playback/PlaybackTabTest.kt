/*
 * Runs the playback tab of VideoActivity end to end against a GuardServer seeded in setUp. The
 * server holds one user, one device with one channel, three records (the last crossing from
 * yesterday into today) and two alarms today. The login then goes through ApiClient once that
 * server is stored under "server". openPlaybackTab opens the activity for the channel, moves its
 * ViewPager2 to page 2 and waits for PlaybackFragment to have both a timeline result and a date
 * adapter. The tests act on the fragment's views and check the timeline, the alarm list, the date
 * marks and the JZ player. idle advances the main looper in 20 ms steps, and waitUntil also sleeps
 * between steps so that work off the main thread can finish.
 */
package playback

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import api.ApiClient
import app.device.PlaybackFragment
import com.dalrevo.guard.activity.VideoActivity
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.ServerBean
import com.dalrevo.jzvd.JZMediaExo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.DeviceRoutes
import server.GuardServer
import server.LiveRoutes
import server.PlaybackRoutes
import java.time.Duration
import java.time.LocalDate
import kotlin.math.abs

/**
 * The playback tab of the camera screen against the server stand-in: a day's records and alarms,
 * month marks, seeking by timeline and by alarm, and the player's segment chain.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PlaybackTabTest {
    private lateinit var server: GuardServer
    /**
     * The controller is kept so that tearDown can pause, stop and destroy the activity, but only
     * when a test opened one.
     */
    private lateinit var controller: ActivityController<VideoActivity>
    private val deviceId = "34020000001320000001"
    private val channelId = "${deviceId}_1"
    /**
     * today and yesterday are fixed when the test instance is built, and the same strings seed the
     * server and the date checks.
     */
    private val today = LocalDate.now().toString()
    private val yesterday = LocalDate.now().minusDays(1).toString()

    @Before
    fun setUp() {
        server = GuardServer(0).start()
        // The stored password is the md5 of 123456, and the login below sends that stored value
        // unchanged.
        val user = server.addUser("13800000000", GuardServer.md5("123456"))
        DeviceRoutes.addDevice(server, deviceId, "Gate", "GD0001", 1, 1, user.username, null)
        PlaybackRoutes.addRecord(server, deviceId, channelId, "$today 08:00:00", "$today 08:30:00")
        PlaybackRoutes.addRecord(server, deviceId, channelId, "$today 09:00:00", "$today 09:30:00")
        PlaybackRoutes.addRecord(server, deviceId, channelId, "$yesterday 23:50:00", "$today 00:10:00")
        LiveRoutes.addAlarm(server, deviceId, channelId, "$today 08:12:30")
        LiveRoutes.addAlarm(server, deviceId, channelId, "$today 09:05:00")
        MMKV.defaultMMKV().encode("server", ServerBean(1, "test", server.host, server.host))
        runBlocking { ApiClient.service().login(user.username, user.password) }
    }

    @After
    fun tearDown() {
        // The shutdown order is pause, stop, then destroy, as the activity lifecycle requires.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // runCatching is used because aFailedLoadShowsItsMessage has already stopped the server.
        runCatching { server.stop() }
    }

    @Test
    fun aDaysRecordingsAndAlarmsFillTheTimeline() {
        val fragment = openPlaybackTab()
        val result = fragment.binding.timeScroll.scrollResult!!
        // Only the two records that start today are in the seek list, at 28800 and 32400 seconds,
        // and the record that began yesterday is not.
        assertEquals(listOf(8 * 3600, 9 * 3600), result.seekList!!.map { it.startSecond })
        // An online span of type 1 covers the first record, which runs 1800 seconds from 08:00.
        assertTrue(result.onlineList!!.any { it.type == 1 && it.startSecond == 8 * 3600 && it.endSecond == 8 * 3600 + 1800 })
        // The alarm list shows the day's alarms, latest first; alarm colours are on the timeline.
        assertEquals(listOf("09:05:00", "08:12:30"), fragment.adapter.data!!.map { (it as AlarmBean).createTimeSuffix })
        // Two alarms split the day into more colour spans than the alarms themselves.
        assertTrue(fragment.binding.timeScroll.alarmRecycler!!.adapter!!.itemCount > 2)
        // The first record plays at once.
        assertEquals(result.seekList!![0].playbackUrl, fragment.binding.playbackVideo.playingUrl)

        // Picking yesterday loads its records; the last one runs past midnight.
        val dates = fragment.binding.dateRecycler
        // The last item is today, so itemCount - 2 is yesterday.
        dates.findViewHolderForAdapterPosition(dates.mAdapter!!.itemCount - 2)!!.itemView.performClick()
        waitUntil { fragment.binding.timeScroll.scrollResult?.seekList?.size == 1 }
        // Yesterday's 23:50 to 00:10 record runs 600 seconds past midnight, so that day's timeline
        // is 86400 + 600 seconds long.
        assertEquals(600, fragment.binding.timeScroll.scrollResult!!.over24Second)
        assertEquals(86400 + 600, fragment.binding.timeScroll.daySeconds)
    }

    @Test
    fun aFailedLoadShowsItsMessage() {
        val fragment = openPlaybackTab()
        server.stop()
        val dates = fragment.binding.dateRecycler
        dates.findViewHolderForAdapterPosition(dates.mAdapter!!.itemCount - 2)!!.itemView.performClick()
        // The wait is on the state layout reaching "error", and the message checked is its first
        // visible TextView child.
        waitUntil { fragment.stateLayout?.state == "error" }
        val layout = fragment.stateLayout!!
        val message = (0 until layout.childCount).map { layout.getChildAt(it) }
            .filterIsInstance<TextView>().first { it.visibility == View.VISIBLE }
        assertEquals("无法连接到服务器", message.text.toString())
    }

    @Test
    fun theDateStripMarksTheDaysWithRecordings() {
        val fragment = openPlaybackTab()
        val adapter = fragment.binding.dateRecycler.mAdapter!!
        waitUntil { adapter.markedDates != null }
        // The key writes the month and day without padding, to match the form the adapter stores.
        val key = { d: LocalDate -> "${d.year}-${d.monthValue}-${d.dayOfMonth}" }
        assertEquals(setOf(key(LocalDate.now()), key(LocalDate.now().minusDays(1))), adapter.markedDates)
        // back counts days before today, so 0 is the last item and 2 is two days ago, which has no
        // record.
        val dot = { back: Int ->
            fragment.binding.dateRecycler.findViewHolderForAdapterPosition(adapter.itemCount - 1 - back)!!
                .itemView.findViewById<View>(com.dalrevo.guard.R.id.view_dot).visibility
        }
        assertEquals(View.VISIBLE, dot(0))
        assertEquals(View.INVISIBLE, dot(2))
    }

    @Test
    fun scrollingTheTimelinePlaysTheRecordAtThatSecond() {
        val fragment = openPlaybackTab()
        val video = fragment.binding.playbackVideo
        // 08:20 falls inside the first record, 08:00 to 08:30.
        scrollTimelineTo(fragment, 8 * 3600 + 20 * 60)
        assertEquals(fragment.binding.timeScroll.scrollResult!!.seekList!![0].playbackUrl, video.playingUrl)
        // The alarm list goes to the nearest alarm (08:12:30, the second row).
        waitUntil { fragment.viewModel!!.selectedIndex.value?.data == 1 }

        scrollTimelineTo(fragment, 12 * 3600)
        // Noon falls in no record, so nothing plays and the tip is shown.
        assertNull(video.playingUrl)
        assertEquals("当前时间无录像", video.tipsTv.text.toString())
    }

    @Test
    fun tappingAnAlarmPlaysFromItsTimeAndMovesTheTimeline() {
        val fragment = openPlaybackTab()
        val list = fragment.binding.recycler
        // Row 0 is the latest alarm, 09:05:00, and the idle lets the play and the timeline scroll
        // settle.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(1500)
        // The record found for 09:05 is the one starting at 09:00. The tolerance of 2 * pixelScale
        // seconds is two pixels of timeline.
        val bean = fragment.binding.timeScroll.findSeekBean(9 * 3600 + 5 * 60)!!
        assertEquals(bean.playbackUrl, fragment.binding.playbackVideo.playingUrl)
        assertTrue(abs(centreSecond(fragment) - (9 * 3600 + 5 * 60)) <= 2 * fragment.binding.timeScroll.pixelScale)
    }

    @Test
    fun thePlayerFollowsThePositionAndChainsTheNextSegment() {
        val fragment = openPlaybackTab()
        val video = fragment.binding.playbackVideo
        val seekList = fragment.binding.timeScroll.scrollResult!!.seekList!!
        assertTrue(video.mediaInterface is JZMediaExo)

        // At the end of a segment the next one follows.
        video.onStateAutoComplete()
        idle(200)
        assertEquals(seekList[1].playbackUrl, video.playingUrl)

        // The reported position moves the timeline.
        idle(1100)
        // After getMediaInfo, the timeline centre must lie within two pixels of the second
        // segment's start.
        video.getMediaInfo()
        idle(200)
        assertTrue(abs(centreSecond(fragment) - seekList[1].startSecond) <= 2 * fragment.binding.timeScroll.pixelScale)

        // Speed choice goes to ExoPlayer.
        (video.mediaInterface as JZMediaExo).prepare()
        idle(100)
        assertNotNull((video.mediaInterface as JZMediaExo).exoPlayer)
        video.setSpeed(2f)
        assertEquals(2f, video.speed)
        video.zccStop()
        assertEquals(1f, video.speed)
    }

    @Test
    fun aNewPlayerTakesASeekToTheLastTarget() {
        val exo = openPlaybackTab().binding.playbackVideo.mediaInterface as JZMediaExo
        exo.prepare()
        idle(100)
        exo.seekTo(5000)
        assertEquals(5000L, exo.exoPlayer.currentPosition)
        // The next video's player is asked for the same time.
        exo.prepare()
        idle(100)
        exo.seekTo(5000)
        assertEquals(5000L, exo.exoPlayer.currentPosition)
    }

    private fun openPlaybackTab(): PlaybackFragment {
        val channel = ChannelBean(channelId = channelId, name = "Gate CH1", deviceId = deviceId, online = 1, isAlarm = true)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java)
            .putExtra("channel_bean", channel as Parcelable)
        controller = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        val activity = controller.get()
        // find searches the decor view depth first, and page 2 is where PlaybackFragment lives.
        find(activity.window.decorView, ViewPager2::class.java)!!.currentItem = 2
        idle(100)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<PlaybackFragment>().first()
        // Both the timeline result and the date adapter are needed before any test step can run.
        waitUntil { fragment.binding.timeScroll.scrollResult != null && fragment.binding.dateRecycler.mAdapter != null }
        return fragment
    }

    /** Drags the timeline (as a fling would) until its centre line shows [second]. */
    private fun scrollTimelineTo(fragment: PlaybackFragment, second: Int) {
        val view = fragment.binding.timeScroll
        idle(1100)
        // dy is the offset the target second needs, (daySeconds - second) * secondPerPx, minus the
        // current scrollOffset. With daySeconds 86400 and second 43200, the target offset is 43200
        // * secondPerPx.
        val dy = ((view.daySeconds - second) * view.secondPerPx).toInt() - view.scrollOffset
        view.timelineRecycler!!.smoothScrollBy(0, dy)
        // The idle lets the smooth scroll run to its end and the player react.
        idle(1500)
    }

    /**
     * This is the reverse of scrollTimelineTo: the second on the centre line is daySeconds less
     * scrollOffset converted back through pixelScale.
     */
    private fun centreSecond(fragment: PlaybackFragment): Double =
        fragment.binding.timeScroll.let { it.daySeconds - it.scrollOffset * it.pixelScale }

    /**
     * Returns the first match in depth-first order, the given view included.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * The time runs in 20 ms steps and rounds up, so 30 ms runs two steps (40 ms), and 0 or less
     * runs none.
     */
    private fun idle(ms: Long) {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            left -= 20
        }
    }

    /**
     * It tries up to 500 rounds of a 10 ms sleep plus 20 ms of looper time, then fails with a
     * message if the condition still does not hold.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            Thread.sleep(10)
            idle(20)
        }
        assertTrue("condition not met in time", condition())
    }
}
