/*
 * Drives the JZ live, playback and test activities through Robolectric against a local GuardServer
 * from LiveFixture. Each test starts an activity with the intent extras it reads, then asserts the
 * stream URL, the media engine, the PTZ commands or the next started activity. Stream URLs, record
 * lists and PTZ commands arrive from requests on other threads, so every check polls with
 * waitUntil. The fixture is created per test instance and stopped in tearDown, so each test sees a
 * fresh server holding only the records it adds.
 */
package legacy

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.VideoView
import api.ApiClient
import com.dalrevo.guard.App
import com.dalrevo.guard.R
import kotlinx.coroutines.runBlocking
import server.GuardServer
import androidx.recyclerview.widget.RecyclerView
import app.guard.MonthRecordDialog
import app.guard.PlaybackListFragment
import app.video2.VideoPlayFragment
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.activity.video.JZLiveActivity as MvpLiveActivity
import com.dalrevo.guard.activity.video.JZPlaybackActivity as MvpPlaybackActivity
import com.dalrevo.guard.test.JZLiveActivity4Test
import com.dalrevo.guard.test.TestVideoActivity
import com.dalrevo.guard.useless.JZLiveActivity
import com.dalrevo.guard.useless.JZPlaybackActivity
import com.dalrevo.jzvd.JZMediaExo
import com.dalrevo.jzvd.JZMediaIjkLive
import live.LiveFixture
import live.LiveFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LiveRoutes
import server.PlaybackRoutes
import java.time.LocalDate

/**
 * The live and playback screens of the other versions, each started with the extras
 * it reads, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {
    private val fx = LiveFixture()
    private val app = RuntimeEnvironment.getApplication()
    private val today = LocalDate.now()
    /**
     * A getter rather than a value, read from the fixture's server each time. The path joins the
     * device id and the channel id, so dev1 and dev1_1 give dev1_dev1_1.
     */
    private val stream get() = fx.server.host + "/rtp/dev1_dev1_1.live.flv"

    @After
    fun tearDown() = fx.stop()

    /**
     * setClass fills in the component, so the same helper serves any activity class. setup takes
     * the activity through create, start and resume before the test touches its views.
     */
    private fun <T : android.app.Activity> start(cls: Class<T>, intent: Intent) =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup()

    /**
     * The cast picks the Parcelable overload of putExtra for the fixture's channel bean.
     */
    private fun withBean() = Intent().putExtra("channel_bean", fx.channel() as Parcelable)

    @Test
    fun liveStreamsAndTodayListsTheDayRecordsWhichOpenPlayback() {
        // One record today, from 08:00 to 08:30. The day list below therefore expects exactly one
        // row, and its URL ends in that time span.
        PlaybackRoutes.addRecord(fx.server, "dev1", "dev1_1", "$today 08:00:00", "$today 08:30:00")
        val live = start(JZLiveActivity::class.java, withBean()).get()
        // The stream URL is set only once the channel's request answers, so the test polls for it
        // instead of asserting straight after setup.
        waitUntil("stream") { live.binding.video.jzDataSource?.currentUrl == stream }
        assertEquals(JZMediaIjkLive::class.java, live.binding.video.mediaInterfaceClass)

        live.binding.todayButton.performClick()
        // The today button does not show a list itself. It starts a BaseCommonActivity whose clazz
        // extra names the fragment to host, and the test then starts that activity by hand.
        val host = shadowOf(live).nextStartedActivity
        assertEquals(PlaybackListFragment::class.java, host.getSerializableExtra("clazz"))
        assertEquals("media_dev1", host.getStringExtra("media_server_id"))
        val list = start(BaseCommonActivity::class.java, host).get()
        val fragment = list.supportFragmentManager.fragments.filterIsInstance<PlaybackListFragment>().single()
        waitUntil("records") { (fragment.binding.list.adapter?.itemCount ?: 0) == 1 }
        val recycler: RecyclerView = fragment.binding.list
        // Under Robolectric nothing lays the list out on its own; without measure and layout,
        // getChildAt(0) has no row to click.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        recycler.getChildAt(0).performClick()
        val play = shadowOf(list).nextStartedActivity
        assertEquals(JZPlaybackActivity::class.java.name, play.component?.className)
        // The playback URL ends in start-end-0.mp4 built from the record added above, here
        // 08:00:00-08:30:00-0.mp4.
        assertTrue(play.getStringExtra("url_video")!!.endsWith("08:00:00-08:30:00-0.mp4"))
    }

    @Test
    fun monthDialogMarksTheDaysWithRecords() {
        PlaybackRoutes.addRecord(fx.server, "dev1", "dev1_1", "$today 09:00:00", "$today 09:10:00")
        val live = start(JZLiveActivity::class.java, withBean()).get()
        waitUntil("stream") { live.binding.video.jzDataSource?.currentUrl == stream }
        live.binding.monthButton.performClick()
        waitUntil("dialog") { live.supportFragmentManager.fragments.any { it is MonthRecordDialog } }
        val dialog = live.supportFragmentManager.fragments.filterIsInstance<MonthRecordDialog>().single()
        // With one record dated today, the marked days are just today's day of the month, for
        // example listOf(14) on the 14th.
        waitUntil("marked days") { dialog.recordDates == listOf(today.dayOfMonth) }
    }

    @Test
    fun playbackPlaysTheRecordWithSpeedChoice() {
        val url = fx.server.host + "/record/rtp/dev1_dev1_1/$today/08:00:00-08:30:00-0.mp4"
        // url_cover is empty and seek_position is 5000; only the URL and the media engine are
        // checked below.
        val intent = Intent().putExtra("url_video", url).putExtra("url_cover", "").putExtra("seek_position", 5000)
        val activity = start(JZPlaybackActivity::class.java, intent).get()
        // No wait is needed here, because the playback screen already holds this URL as soon as
        // setup returns.
        assertEquals(url, activity.binding.video.jzDataSource.currentUrl)
        // Playback uses the Exo engine, while the live screens in this class use JZMediaIjkLive.
        assertEquals(JZMediaExo::class.java, activity.binding.video.mediaInterfaceClass)
    }

    @Test
    fun otherLiveVersionStreamsAndSendsPtz() {
        val intent = Intent().putExtra("device_id", "dev1").putExtra("channel_id", "dev1_1")
            .putExtra("ptz", true).putExtra("is_online", true)
        val live = start(MvpLiveActivity::class.java, intent).get()
        waitUntil("stream") { live.binding.video.jzDataSource?.currentUrl == stream }
        live.binding.upIcon.performClick()
        // LiveRoutes.PTZ keeps the commands the server received, keyed by device id and channel id
        // joined with a slash.
        waitUntil("ptz up") { LiveRoutes.PTZ["dev1/dev1_1"]?.contains("up") == true }
    }

    @Test
    fun otherLiveVersionShowsPtzAndStopsEachMove() {
        val intent = Intent().putExtra("device_id", "dev1").putExtra("channel_id", "dev1_1")
            .putExtra("ptz", true).putExtra("is_online", true)
        val live = start(MvpLiveActivity::class.java, intent).get()
        // The PTZ panel is visible because the intent sets both ptz and is_online to true.
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.layout_ptz).visibility)
        live.binding.leftIcon.performClick()
        // One click yields exactly two commands, left then stop, with nothing else in between. The
        // longer 10 second timeout leaves room for the stop that follows the move.
        waitUntil("ptz left, then stop", 10_000) { LiveRoutes.PTZ["dev1/dev1_1"] == listOf("left", "stop") }
    }

    @Test
    fun otherLiveVersionOfflineShowsError() {
        // There is no is_online extra here, so the screen treats the channel as offline.
        val intent = Intent().putExtra("device_id", "dev1").putExtra("channel_id", "dev1_1")
        val live = start(MvpLiveActivity::class.java, intent).get()
        assertEquals("error", live.stateLayout?.state)
    }

    @Test
    fun otherPlaybackVersionPlaysTheRecord() {
        val url = fx.server.host + "/record/rtp/dev1_dev1_1/$today/a.mp4"
        val activity = start(MvpPlaybackActivity::class.java, Intent().putExtra("url_video", url)).get()
        assertEquals(url, activity.binding.video.jzDataSource.currentUrl)
        assertEquals(JZMediaExo::class.java, activity.binding.video.mediaInterfaceClass)
    }

    @Test
    fun autoTestCyclesToTheChannelsStream() {
        // The device list of the logged-in (admin) user gives the channels to cycle through.
        (app as App).loginToken = runBlocking { ApiClient.getApi().login("live", GuardServer.md5("secret")) }.data
        // The controller is kept so the test can pause, stop and destroy the activity at the end.
        val controller = start(JZLiveActivity4Test::class.java, Intent())
        val activity = controller.get()
        // currentTitle ends up holding the channel's stream URL once the activity has switched to
        // it.
        waitUntil("switched stream") { activity.currentTitle == stream }
        // The title joins the device id and the channel name with two dashes.
        assertEquals("dev1--Cam CH1", activity.titleText)
        controller.pause().stop().destroy()
    }

    @Test
    fun testVideoPlaysTheStreamAndItsButtonAddsTheFragment() {
        val activity = start(TestVideoActivity::class.java, withBean()).get()
        val videoView: VideoView = activity.binding.videoView
        // The shadow VideoView records the path it was given, which must be the channel's live
        // stream.
        waitUntil("video path") { shadowOf(videoView).videoPath == stream }
        activity.binding.btn.performClick()
        waitUntil("fragment") { activity.supportFragmentManager.fragments.any { it is VideoPlayFragment } }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<VideoPlayFragment>().single()
        waitUntil("fragment stream") { fragment.videoUrl == stream }
    }
}
