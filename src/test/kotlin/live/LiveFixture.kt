/*
 * Sets up the shared test backend for the live, alarm and legacy tests. It runs a GuardServer on a
 * free port with user live and device dev1 with its channel, writes the app's stored server
 * setting to point at it, and logs in. channel builds the ChannelBean the screens read, and open
 * starts VideoActivity with it. waitUntil polls a condition while advancing the main looper.
 */
package live

import android.content.Intent
import android.os.Parcelable
import android.os.Looper
import api.ApiClient
import com.dalrevo.guard.activity.VideoActivity
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.ServerBean
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.DeviceRoutes
import server.GuardServer
import server.LiveRoutes
import java.time.Duration

/**
 * The server stand-in with one logged-in user owning camera "dev1" (channel "dev1_1", PTZ), the
 * app pointed at it through its stored server setting.
 */
class LiveFixture {
    val server: GuardServer = GuardServer(0).start()

    init {
        // PTZ and VOICE_BYTES are read through LiveRoutes itself rather than through one server,
        // so they are emptied for each new fixture.
        LiveRoutes.PTZ.clear()
        LiveRoutes.VOICE_BYTES.clear()
        server.addUser("live", GuardServer.md5("secret")).authority = 0
        DeviceRoutes.addDevice(server, "dev1", "Cam", "SEQ1", 1, 1, "live", null)
        // This MMKV entry holds the server setting the app is pointed at, so it is written before
        // any screen or request starts.
        MMKV.defaultMMKV().encode("server", ServerBean(1, "test", server.host, server.host))
        // Logs in up front and blocks until the answer arrives, before any test opens a screen.
        runBlocking { ApiClient.getApi().login("live", GuardServer.md5("secret")) }
    }

    fun channel(ptz: Boolean = true, audio: Boolean = false, alarm: Boolean = false, online: Int = 1) =
        ChannelBean(channelId = "dev1_1", name = "Cam CH1", deviceId = "dev1", ptz = ptz, online = online,
            isAudio = audio, isAlarm = alarm)

    fun open(bean: ChannelBean): ActivityController<VideoActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java).putExtra("channel_bean", bean as Parcelable)
        return Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
    }

    fun stop() = server.stop()

    companion object {
        /** Runs the main looper (and its clock) until [cond] holds; requests run on real threads. */
        fun waitUntil(what: String, timeoutMs: Long = 60_000, cond: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!cond()) {
                // idleFor also moves the looper clock forward 50 ms, so delayed main-thread tasks
                // run too. The sleep gives the request threads time to work. The condition is
                // checked before any idling, so one that already holds returns at once.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
                Thread.sleep(20)
            }
        }
    }
}
