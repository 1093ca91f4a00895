/*
 * Walks SetupActivity's steps, numbered 0 tips, 1 Wi-Fi, 2 QR code and 3 connecting, and reads
 * each one as the fragment in layout_container. Tests open the screen straight at a step through
 * openSetup, then act through the fragment's view binding. The tips step needs its checked text
 * before Next is enabled. The Wi-Fi step reads the current network only when location permission
 * is granted, and it needs a non-empty password. Its network list is a separate BaseCommonActivity
 * whose result the test hands back by hand. QR payloads are read back by decoding the drawn
 * bitmap, and the format depends on the code the screen was opened with.
 */
package setup

import android.app.Activity
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.setup.SetupConnectingFragment
import app.setup.SetupQRCodeFragment
import app.setup.SetupTipsFragment
import app.setup.SetupWifiFragment
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import setup.SetupTestSupport.idle
import setup.SetupTestSupport.openSetup
import setup.SetupTestSupport.step
import java.util.zip.Inflater

/**
 * The setup steps in order: tips, Wi-Fi (with the Wi-Fi list), QR code, and back through them.
 */
@RunWith(RobolectricTestRunner::class)
class SetupStepsTest {

    @After
    fun tearDown() = SetupTestSupport.closeAll()

    @Test
    fun tipsShowTheModelAndNextWaitsForThePrompt() {
        val activity = openSetup("ZCCEZ-001")
        val tips = step(activity) as SetupTipsFragment
        // The tips text shows the scanned code exactly as it was passed in the "qrcode" extra.
        assertEquals("ZCCEZ-001", tips.binding.text.text.toString())
        assertFalse(tips.binding.button.isEnabled)
        tips.binding.checkedText.performClick()
        assertTrue(tips.binding.button.isEnabled)
        tips.binding.button.performClick()
        idle()
        assertEquals(1, activity.step)
        assertTrue(step(activity) is SetupWifiFragment)
        // back (closeActivity passes no event): one step back, then the screen closes
        (step(activity) as SetupWifiFragment).closeActivity()
        idle()
        assertTrue(step(activity) is SetupTipsFragment)
        // At step 0 the back key finishes the screen; the null event is accepted here.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wifiStepTakesTheCurrentNetworkAndAPassword() {
        // Both the permission and the connected network are set up before the screen opens,
        // because the Wi-Fi step reads the network when it shows.
        SetupTestSupport.grantLocation()
        SetupTestSupport.connectWifi("Home")
        val activity = openSetup("ZCCEZ-001", 1)
        val wifi = step(activity) as SetupWifiFragment
        assertEquals("当前网络：Home", wifi.binding.tvWifiSsid.text.toString())
        // an empty password keeps Next off
        assertFalse(wifi.binding.btnNext.isEnabled)
        wifi.binding.edPassword.setText("secret")
        // Any non-empty password enables Next; the QR step then receives the SSID and the password
        // as typed.
        assertTrue(wifi.binding.btnNext.isEnabled)
        wifi.binding.btnNext.performClick()
        idle()
        val qr = step(activity) as SetupQRCodeFragment
        assertEquals(2, activity.step)
        assertEquals("Home", qr.ssid)
        assertEquals("secret", qr.password)
    }

    @Test
    fun wifiWithoutLocationPermissionReadsNoNetwork() {
        SetupTestSupport.connectWifi("Home")
        val activity = openSetup("ZCCEZ-001", 1)
        val wifi = step(activity) as SetupWifiFragment
        // Without location permission the label stays empty and ssid stays null, even though the
        // phone is connected to "Home".
        assertEquals("", wifi.binding.tvWifiSsid.text.toString())
        assertEquals(null, wifi.ssid)
    }

    @Test
    fun wifiListChoiceReachesTheWifiStep() {
        SetupTestSupport.grantLocation()
        val wm = SetupTestSupport.context.applicationContext.getSystemService(android.content.Context.WIFI_SERVICE) as WifiManager
        // Two results share "Office", at -50 and -70, and "Guest" is at -90; choosing the first
        // row must report the -50 entry's BSSID, ending in 0a.
        shadowOf(wm).setScanResults(listOf(scan("Office", "02:00:00:00:00:0a", -50), scan("Office", "02:00:00:00:00:0b", -70),
            scan("Guest", "02:00:00:00:00:0c", -90)))
        val activity = openSetup("ZCCEZ-001", 1)
        val wifi = step(activity) as SetupWifiFragment
        wifi.binding.layoutWifiName.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BaseCommonActivity::class.java.name, started.intent.component!!.className)

        // Robolectric does not launch the list itself, so it is built from the exact intent the
        // Wi-Fi step started.
        val list = Robolectric.buildActivity(BaseCommonActivity::class.java, started.intent).setup().get()
        idle()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        // The adapter is not there as soon as setup ends, so the test waits for it.
        device.DeviceTestSupport.waitUntil { recycler.adapter != null }
        // Measuring and laying out the list creates the row holders that
        // findViewHolderForAdapterPosition returns.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 320, 480)
        // one row per network name
        assertEquals(2, recycler.adapter!!.itemCount)
        // each row shows its signal-strength icon
        assertEquals(View.VISIBLE, recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_check).visibility)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)

        // The list's result code and intent are handed back to the setup screen as the system
        // would do.
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        idle()
        assertEquals("Office", wifi.binding.tvWifiSsid.text.toString())
        assertEquals("02:00:00:00:00:0a", wifi.bssid)
    }

    @Suppress("DEPRECATION")
    private fun scan(ssid: String, bssid: String, level: Int) = ScanResult().apply {
        SSID = ssid
        BSSID = bssid
        this.level = level
    }

    /** What the Wi-Fi step sends the QR step before it shows. */
    private fun deliverWifi(activity: com.dalrevo.guard.activity.SetupActivity) {
        // The QR step takes its ssid and password from this fragment result key, and openSetup's
        // before callback sends it before step 2 is shown.
        activity.supportFragmentManager.setFragmentResult("qrcode_fragment_request_key", Bundle().apply {
            putString("ssid", "Home")
            putString("password", "secret")
        })
    }

    @Test
    fun qrCodeCarriesTheWifiForTheCamera() {
        val activity = openSetup("ZCCEZ-001", 2, ::deliverWifi)
        val qr = step(activity) as SetupQRCodeFragment
        // The QR bitmap arrives after the step is shown, so the test waits for the drawable.
        device.DeviceTestSupport.waitUntil { qr.binding.image.drawable != null }
        assertEquals("{\"s\":\"Home\",\"p\":\"secret\",\"r\":0}", SetupTestSupport.qrText(qr.binding.image))
        // Next stays off until the checked text is clicked; the click on it enables Next, and Next
        // leads to the connecting step.
        assertFalse(qr.binding.button.isEnabled)
        qr.binding.checkedText.performClick()
        qr.binding.button.performClick()
        idle()
        assertTrue(step(activity) is SetupConnectingFragment)
    }

    @Test
    fun otherModelsGetTheCompressedPayload() {
        val activity = openSetup("SEQ-42", 2, ::deliverWifi)
        val qr = step(activity) as SetupQRCodeFragment
        device.DeviceTestSupport.waitUntil { qr.binding.image.drawable != null }
        val text = SetupTestSupport.qrText(qr.binding.image)
        // This payload is "1/1;" followed by NO_WRAP Base64 of zlib-deflated text. Inflater reads
        // it into a 256-byte buffer, and only the n bytes it wrote are compared.
        assertTrue(text.startsWith("1/1;"))
        val inflater = Inflater()
        inflater.setInput(Base64.decode(text.removePrefix("1/1;"), Base64.NO_WRAP))
        val out = ByteArray(256)
        val n = inflater.inflate(out)
        assertEquals("S:Home;P:secret;C:3344", String(out, 0, n, Charsets.UTF_8))
    }
}
