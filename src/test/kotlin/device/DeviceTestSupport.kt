/*
 * Shared helpers for the device and bind tests. startServer brings up a GuardServer and stores its
 * host as the app's server in MMKV. login creates and signs in a user through the app's own API
 * client and stores the token in App. waitUntil pumps the main looper while the server answers on
 * other threads. The lookups return the server's own maps, so tests can read or change server
 * state in place.
 */
package device

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.ApiClient
import com.dalrevo.guard.App
import com.dalrevo.guard.bean.ServerBean
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import server.GuardServer

/**
 * Starts the server stand-in on 127.0.0.1, points the app at it through its stored server
 * setting and logs users in through the app's own client.
 */
object DeviceTestSupport {

    fun startServer(): GuardServer {
        val server = GuardServer(0).start()
        // Both address fields of the ServerBean get the same host, so the app reaches this server
        // whichever one it uses.
        MMKV.defaultMMKV().encode("server", ServerBean(1L, "test", server.host, server.host))
        return server
    }

    /** Adds the user on the server, logs in and keeps the token in App as the login does. */
    fun login(server: GuardServer, username: String, authority: Int, vararg groupIds: Int) {
        // Every test user shares one password, stored and sent as its MD5 digest.
        val user = server.addUser(username, GuardServer.md5("pw123456"))
        user.authority = authority
        groupIds.forEach { user.deviceGroups.add(GuardServer.obj("id", it, "name", "group$it")) }
        // runBlocking waits for the login call, so the token is set before the caller builds any
        // screen.
        val token = runBlocking { ApiClient.getService().login(username, GuardServer.md5("pw123456")) }.data
        (RuntimeEnvironment.getApplication() as App).loginToken = token
    }

    /** Runs the main looper until cond holds (requests answer on other threads). */
    fun waitUntil(timeoutMs: Long = 60_000, cond: () -> Boolean) {
        // Each round advances the looper by 20 ms of Robolectric time and sleeps 10 ms of real
        // time, so posted delays run while network threads answer; the deadline counts real time,
        // 60 s by default.
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // A final idle runs anything posted during the last round; when cond is already true on
        // entry, this is the only work done.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of all TextViews under view. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * first throws NoSuchElementException when no channel has that id.
     */
    fun channel(server: GuardServer, channelId: String): Map<String, Any?> =
        server.channels.first { it["channelId"] == channelId }

    /**
     * The map is the server's own record, so edits such as removing owner change what the server
     * answers next.
     */
    fun device(server: GuardServer, deviceId: String): MutableMap<String, Any> =
        server.devices.first { it["deviceId"] == deviceId }

    /** Lets a second of (Robolectric) time pass, so throttled views take the next tap. */
    fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
