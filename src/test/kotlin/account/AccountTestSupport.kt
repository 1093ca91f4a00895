/*
 * Gives the account tests their setup. A GuardServer is started on a free port and its address
 * stored as the app's server setting. A user is logged in through the app's own client, and a
 * fragment is hosted in BaseCommonActivity. startServer has to come before login or any page that
 * sends a request. The looper helpers are how tests wait: idle runs what is due now, tick moves
 * the clock one second, and waitUntil polls for answers.
 */
package account

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import api.ApiClient
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.App
import com.dalrevo.guard.bean.ServerBean
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.GuardServer
import java.time.Duration

/**
 * The server stand-in on 127.0.0.1 (a free port), pointed at through the app's stored server
 * setting, and helpers to log in and to host a page the way the app does.
 */
object AccountTestSupport {
    fun startServer(): GuardServer {
        // Port 0 lets the system pick a free port, and server.host then carries the address
        // actually bound.
        val server = GuardServer(0).start()
        MMKV.defaultMMKV().encode("server", ServerBean(1L, "test", server.host, server.host))
        return server
    }

    /** Adds the user, logs in through the app's client and keeps the token in App. */
    fun login(server: GuardServer, username: String, password: String, shopSwitch: Int = 0) {
        // The server stores the MD5 of the password, as the app sends it, and shopSwitch is set on
        // the returned user record.
        server.addUser(username, GuardServer.md5(password)).shopSwitch = shopSwitch
        // runBlocking waits on the test thread for the suspend login call; data is the token from
        // the response.
        val token = runBlocking { ApiClient.getService().login(username, GuardServer.md5(password)) }.data
        (RuntimeEnvironment.getApplication() as App).loginToken = token
        // These are the keys the logout and unregister tests expect to be emptied.
        MMKV.defaultMMKV().encode("user_account", username)
        MMKV.defaultMMKV().encode("user_pwd_md5", GuardServer.md5(password))
    }

    /** Starts BaseCommonActivity with the intent's page (as startHost does) and returns the page. */
    fun <F : Fragment> host(intent: Intent): Pair<BaseCommonActivity, F> {
        val activity = Robolectric.buildActivity(BaseCommonActivity::class.java, intent).setup().get()
        // Lets the fragment transaction posted at creation commit before the lookup by its tag.
        idle()
        @Suppress("UNCHECKED_CAST")
        return activity to activity.supportFragmentManager.findFragmentByTag("fragment_tab") as F
    }

    fun <F : Fragment> host(clazz: Class<F>): Pair<BaseCommonActivity, F> =
        host(Intent(RuntimeEnvironment.getApplication(), BaseCommonActivity::class.java).putExtra("clazz", clazz as java.io.Serializable))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets a second pass, so throttled views take the next tap. */
    fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Runs the main looper until cond holds (requests answer on other threads). */
    fun waitUntil(timeoutMs: Long = 60_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            // Throws IllegalStateException with "timed out" once the deadline passes; the default
            // is 60 000 ms.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Moving the shadow clock 20 ms runs posted callbacks and throttle timers. The real
            // sleep gives request threads time, since the shadow clock does not move them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // Runs anything the last callback posted, so asserts after the wait see its effects.
        idle()
    }
}
