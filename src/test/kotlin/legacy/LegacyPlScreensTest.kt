/*
 * Opens the two PLDroidPlayer screens, PLLiveActivity and PLPlaybackActivity, under Robolectric,
 * with LiveFixture providing the server. ShadowMediaPlayer's media-info provider, installed as the
 * opened list is created, records every data source a player opens and returns a default
 * MediaInfo. That record lets the tests check which stream or record URL was played. The live test
 * also taps the up control and waits for it in the server's PTZ log. The last test watches the
 * playback controller's handler keep or drop message 2 as its view leaves and rejoins its parent.
 */
package legacy

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import com.dalrevo.guard.activity.video.PLLiveActivity
import com.dalrevo.guard.activity.video.PLPlaybackActivity
import com.dalrevo.plplayer.ZccPLVideoViewRecord
import live.LiveFixture
import live.LiveFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.dalrevo.guard.R
import server.LiveRoutes
import java.time.Duration

/** The PLDroidPlayer screens against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LegacyPlScreensTest {
    /**
     * A fixture per test instance, stopped after each test in tearDown.
     */
    private val fx = LiveFixture()
    private val app = RuntimeEnvironment.getApplication()
    /** The streams the view's media player was asked to open. */
    private val opened = mutableListOf<DataSource>().also { list ->
        ShadowMediaPlayer.setMediaInfoProvider { list += it; ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun tearDown() = fx.stop()

    @Test
    fun plLivePlaysTheChannelStreamAndSendsPtz() {
        // The screen gets device dev1, channel dev1_1, ptz and online flags through its extras.
        val intent = Intent(app, PLLiveActivity::class.java).putExtra("device_id", "dev1")
            .putExtra("channel_id", "dev1_1").putExtra("ptz", true).putExtra("is_online", true)
        val activity = Robolectric.buildActivity(PLLiveActivity::class.java, intent).setup().get()
        // The live stream is expected under /rtp with device and channel ids joined: dev1 and
        // dev1_1 give dev1_dev1_1.live.flv.
        waitUntil("stream") { DataSource.toDataSource(fx.server.host + "/rtp/dev1_dev1_1.live.flv") in opened }
        activity.findViewById<android.view.View>(R.id.control_up).performClick()
        // The PTZ log is keyed by device/channel, and the up tap must reach the server under that
        // key.
        waitUntil("ptz up") { LiveRoutes.PTZ["dev1/dev1_1"]?.contains("up") == true }
    }

    @Test
    fun plPlaybackPlaysTheRecord() {
        val url = fx.server.host + "/record/rtp/dev1_dev1_1/a.mp4"
        val view = openPlayback(url)
        // Playback opens exactly the given record URL, once, and keeps the play button hidden.
        assertEquals(listOf(DataSource.toDataSource(url)), opened)
        assertEquals(android.view.View.GONE, view.playButton.visibility)
    }

    @Test
    fun plPlaybackControllerStopsPollingWhenRemoved() {
        val url = fx.server.host + "/record/rtp/dev1_dev1_1/a.mp4"
        val view = openPlayback(url)
        // 300 ms of looper time lets the controller post message 2 before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(view.controller.handler.hasMessages(2))
        val parent = view.parent as ViewGroup
        // Removing the view clears message 2 from the handler, and adding it back posts it again,
        // so detaching pauses the loop without ending it for good.
        parent.removeView(view)
        assertFalse(view.controller.handler.hasMessages(2))
        parent.addView(view)
        assertTrue(view.controller.handler.hasMessages(2))
    }

    /** Opens the PL playback screen on the record at url and returns its video view. */
    private fun openPlayback(url: String): ZccPLVideoViewRecord {
        val intent = Intent(app, PLPlaybackActivity::class.java).putExtra("url_video", url)
        val activity = Robolectric.buildActivity(PLPlaybackActivity::class.java, intent).setup().get()
        // findViewById takes its type from the declared return type ZccPLVideoViewRecord.
        return activity.findViewById(R.id.zcc_view)
    }
}
