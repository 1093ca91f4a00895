/*
 * Shared helpers for the setup tests, backed by Robolectric's application and shadows. openSetup
 * builds SetupActivity the way a scan starts it, with the code in the "qrcode" extra. It runs an
 * optional callback, then jumps to the wanted step by setting step and calling refresh, and it
 * keeps each controller in opened. closeAll destroys and forgets them, so a test that opens
 * screens must call it when it ends. The other helpers grant location permission, fake a connected
 * Wi-Fi network through the connectivity and Wi-Fi shadows, and read a QR image back with zxing.
 */
package setup

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.SetupActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Helpers of the setup tests: the setup screen at a step, the phone's Wi-Fi, the QR payload. */
object SetupTestSupport {
    /**
     * This is a getter, so each call returns the current test's application rather than one saved
     * earlier.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Filled by openSetup and emptied only by closeAll.
     */
    private val opened = ArrayList<ActivityController<SetupActivity>>()

    /**
     * SetupActivity as the scan opens it, moved to step (0 tips ... 3 connecting); before runs
     * ahead of the move.
     */
    fun openSetup(code: String, step: Int = 0, before: (SetupActivity) -> Unit = {}): SetupActivity {
        val intent = Intent(context, SetupActivity::class.java).putExtra("qrcode", code)
        val controller = Robolectric.buildActivity(SetupActivity::class.java, intent).setup()
        opened += controller
        val activity = controller.get()
        // The callback runs after setup but before the step changes, so a fragment result it sends
        // is waiting when that step's fragment is created.
        before(activity)
        // Step 0 is left as the activity built it; any higher step is set and then shown through
        // refresh.
        if (step > 0) {
            activity.step = step
            activity.refresh()
        }
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Destroys the screens opened, which ends their view models' bind jobs. */
    fun closeAll() {
        // Controllers go through pause, stop and destroy in lifecycle order; clearing the list
        // keeps the next test from destroying them a second time.
        opened.forEach { it.pause().stop().destroy() }
        opened.clear()
    }

    fun step(activity: SetupActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.layout_container)

    fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The phone is on the Wi-Fi network ssid. */
    @Suppress("DEPRECATION")
    fun connectWifi(ssid: String) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The connectivity shadow now reports a connected Wi-Fi network, alongside the connection
        // info set below.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The SSID is given as the string's bytes, and the BSSID is always the same address.
        val info = WifiInfo.Builder().setSsid(ssid.toByteArray()).setBssid("02:00:00:00:00:01").build()
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wm).setConnectionInfo(info)
    }

    /** The text of the QR code the image shows (padded with the quiet zone the bitmap leaves out). */
    fun qrText(image: ImageView): String {
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        // A 40-pixel white border is added on every side. A 200×200 bitmap becomes a 280×280
        // buffer, and row y is copied in at offset (y+40)*280+40.
        val pad = 40
        val w = bitmap.width + 2 * pad
        val h = bitmap.height + 2 * pad
        // -1 is opaque white in ARGB, so the border and any uncopied area read as light.
        val pixels = IntArray(w * h) { -1 }
        val row = IntArray(bitmap.width)
        for (y in 0 until bitmap.height) {
            bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
            System.arraycopy(row, 0, pixels, (y + pad) * w + pad, bitmap.width)
        }
        // zxing's decode throws when it finds no QR code, so a blank or unreadable image fails the
        // test here.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, pixels)))).text
    }
}
