package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dalrevo.guard.activity.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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

    /** Server stand-in: started here, before the app, once it exists (login helper). */
    private fun startServer() {
    }

    @Test
    fun start() {
        startServer()
        var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        // Activities the app starts come up in turn, as the system would bring them to the front.
        repeat(5) {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return@repeat
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            idle()
        }
        val dialog = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.lastOrNull { it.dialog?.isShowing == true }
        val file = File("target/screenshots/start.png")
        screenshot(activity.window.decorView, dialog?.dialog?.window?.decorView, file)
        println("front: activity=${activity.javaClass.name} dialog=${dialog?.javaClass?.name ?: "none"}")
        println("screenshot: ${file.absolutePath}")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The activity's window, with the dialog's window dimmed over it and centred when one is open. */
    private fun screenshot(root: View, dialogRoot: View?, file: File) {
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        if (dialogRoot != null) {
            canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - dialogRoot.width) / 2f, (root.height - dialogRoot.height) / 2f)
            dialogRoot.draw(canvas)
            canvas.restore()
        }
        file.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
