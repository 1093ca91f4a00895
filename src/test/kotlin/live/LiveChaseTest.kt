/*
 * Checks ZccJZLiveVideo's catch-up speed and its error restarts without a server. speedFor feeds
 * chaseFrame a protocol and the cached video and audio durations, then reads back the speed it set
 * on the shared IjkMediaPlayer. The restart test drives the view through onError and reads its
 * state.
 */
package live

import cn.jzvd.Jzvd
import com.dalrevo.jzvd.JZMediaIjkLive
import com.dalrevo.jzvd.ZccJZLiveVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.app.Activity
import org.robolectric.Robolectric
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The live player view: its layout (the ids of the hand-written jzvd R), the catch-up speed from
 * the cached stream and the bounded restart after IjkPlayer errors.
 */
@RunWith(RobolectricTestRunner::class)
class LiveChaseTest {
    private val video = ZccJZLiveVideo(Robolectric.buildActivity(Activity::class.java).setup().get())
    /**
     * A fresh IjkMediaPlayer is assigned so that getSpeed reads back the speed chaseFrame set.
     */
    private val media = JZMediaIjkLive(video).apply { ijkMediaPlayer = IjkMediaPlayer() }

    private fun speedFor(protocol: String, videoMs: Long, audioMs: Long): Float {
        video.chaseFrame(true, protocol, media, videoMs, audioMs, 0, 0)
        return media.ijkMediaPlayer.getSpeed(0f)
    }

    @Test
    fun cachedStreamSetsCatchUpSpeed() {
        assertNotNull(video.soundView)
        assertEquals(1.0f, speedFor("flv", 500, 500))
        assertEquals(1.1f, speedFor("flv", 1500, 1500))
        assertEquals(1.3f, speedFor("rtsp", 3000, 800))
        assertEquals(2.0f, speedFor("flv", 6000, 6000))
        // These are the same 3000 and 800 ms as the rtsp case, but flv gives 1.0 where rtsp gave
        // 1.3.
        assertEquals(1.0f, speedFor("flv", 3000, 800))
    }

    @Test
    fun ijkErrorRestartsStreamAtMostThreeTimes() {
        // Port 1 on localhost serves no stream; only the state after each onError is checked.
        video.setUp("http://127.0.0.1:1/live.flv", "", Jzvd.SCREEN_NORMAL, JZMediaIjkLive::class.java)
        video.startVideo()
        repeat(3) {
            video.onError(-10000, 0)
            // Each of the first three errors restarts the stream and leaves the view preparing
            // again. The fourth error leaves it in the error state.
            assertEquals(Jzvd.STATE_PREPARING, video.state)
        }
        video.onError(-10000, 0)
        assertEquals(Jzvd.STATE_ERROR, video.state)
    }
}
