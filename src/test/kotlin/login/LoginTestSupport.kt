/*
 * Helpers shared by the login tests. startServer runs a GuardServer and stores it as the app's
 * server setting. waitUntil polls the main looper until a condition holds.
 */
package login

import android.os.Looper
import com.dalrevo.guard.bean.ServerBean
import com.tencent.mmkv.MMKV
import org.robolectric.Shadows.shadowOf
import server.GuardServer

/**
 * The server stand-in on 127.0.0.1 (any free port), pointed at through the app's own server
 * setting: the stored ServerBean.
 */
fun startServer(): GuardServer {
    // Port 0 lets the system pick a free port, and host then carries it.
    val server = GuardServer(0).start()
    MMKV.defaultMMKV().encode("server", ServerBean(1, "stand-in", server.host))
    return server
}

/** Runs the main looper until cond holds (requests run on IO threads, callbacks on main). */
fun waitUntil(timeoutMs: Long = 60_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // idle runs the tasks already due without moving the clock forward, unlike the live
        // fixture's waitUntil.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
        Thread.sleep(20)
    }
}
