/*
 * Drives one app start without asserting anything. startServer starts a GuardServer with demo data
 * and writes its address into MMKV as the "server" ServerBean. System properties can also store
 * the agreement flag and an account. start then builds LaunchActivity and follows up to five
 * activities, building each from the intent the one before it started. It takes the last
 * DialogFragment whose dialog is showing, draws both windows into one PNG and prints what is in
 * front. NATIVE graphics mode lets drawing produce real pixels, and the qualifiers fix the screen
 * at 411×891 dp, xxhdpi.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import codec.encode
import com.dalrevo.guard.activity.LaunchActivity
import com.dalrevo.guard.bean.ServerBean
import com.tencent.mmkv.MMKV
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.GuardServer
import java.io.File

/**
 * The start command's driver (not part of the test run): does the host's part of a start. It builds
 * LaunchActivity through App as Android would, runs the main looper, follows the activities the app
 * starts, then writes target/screenshots/start.png of the window in front and prints which screen
 * that is.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartDriver {

    /**
     * Server stand-in (stubs/server) on 127.0.0.1 with its demo data, pointed at through the app's
     * own server setting (the stored ServerBean). -Dstart.agreed=true starts with the agreement
     * accepted (login screen); -Dstart.account=13800000000/123456 also stores that account for
     * auto-login (HomeActivity).
     */
    private fun startServer() {
        val server = GuardServer(0).start()
        // The host is read only after start(), so the ServerBean stores the address the server is
        // actually using.
        server.seedDemo()
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode("server", ServerBean(0, "stand-in", server.host))
        val account = System.getProperty("start.account")
        // An account also sets the agreement flag, so auto-login is not stopped at the agreement
        // step.
        if (account != null || System.getProperty("start.agreed") == "true") mmkv.encode("agreement", true)
        if (account != null) {
            // "13800000000/123456" is split at the first '/': the left part is stored as the
            // account, and the right part is stored after passing through codec's encode().
            mmkv.encode("user_account", account.substringBefore('/'))
            mmkv.encode("user_pwd_md5", account.substringAfter('/').encode())
        }
    }

    @Test
    fun start() {
        startServer()
        var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        // Activities the app starts come up in turn, as the system would bring them to the front.
        repeat(5) {
            // return@repeat only skips this turn; each remaining turn waits up to 3 s again, so a
            // start that stops early can take up to about 15 s more.
            val next = nextStarted() ?: return@repeat
            // The class named in the intent must be an Activity subclass, or asSubclass throws.
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            idle()
        }
        // A front activity that is not a FragmentActivity gives null here, so only its own window
        // is drawn.
        val dialog = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.lastOrNull { it.dialog?.isShowing == true }
        val file = File("target/screenshots/start.png")
        screenshot(activity.window.decorView, dialog?.dialog?.window?.decorView, file)
        println("front: activity=${activity.javaClass.name} dialog=${dialog?.javaClass?.name ?: "none"}")
        println("screenshot: ${file.absolutePath}")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The next activity the app starts, waiting up to 3 s for requests answered on IO threads. */
    private fun nextStarted(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 3000
        // Every 20 ms the loop drains the main looper, so answers that IO threads post back can
        // run and start the next activity before the 3 s run out.
        while (app.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        // nextStartedActivity removes the intent it returns, so the next call sees the activity
        // started after it.
        return app.nextStartedActivity
    }

    /** The activity's window, with the dialog's window dimmed over it and centred when one is open. */
    private fun screenshot(root: View, dialogRoot: View?, file: File) {
        // ARGB_8888 at the decor view's laid-out size; at these qualifiers that is 1233×2673 px.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        if (dialogRoot != null) {
            // Black at alpha 0x99 (153/255, about 60 %) dims the activity behind the dialog.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            canvas.save()
            // Centring example: a 1000 px wide dialog on the 1233 px window is shifted (1233 −
            // 1000) / 2 = 116.5 px right.
            canvas.translate((root.width - dialogRoot.width) / 2f, (root.height - dialogRoot.height) / 2f)
            dialogRoot.draw(canvas)
            canvas.restore()
        }
        // The folder is created on first use, and use closes the stream even when compress throws.
        file.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
