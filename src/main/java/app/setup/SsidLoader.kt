/*
 * Looks up the SSID of the current Wi-Fi connection and writes it into the owning
 * SetupWifiFragment's ssid, bssid and status text. Being a () -> Unit, it can be passed wherever a
 * no-argument function is expected, and it does all its work in invoke.
 */
package app.setup

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.text.TextUtils

class SsidLoader(private val fragment: SetupWifiFragment) : () -> Unit {

    override fun invoke() {
        var ssid: String? = null
        var wifiInfo: WifiInfo? = null
        val context = fragment.context
        if (context != null) {
            try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                // Connection info is kept only while the Wi-Fi network reports connected and has a
                // non-empty SSID; any exception is printed and leaves wifiInfo null.
                if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected) {
                    val applicationContext = context.applicationContext
                    val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val connectionInfo = wifiManager.connectionInfo

                    if (!TextUtils.isEmpty(connectionInfo?.ssid)) {
                        wifiInfo = connectionInfo
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        wifiInfo?.let {
            ssid = it.ssid
            // Strips one pair of surrounding quotes, e.g. "Home" wrapped in quotes becomes Home.
            if (ssid != null && ssid!!.startsWith("\"") && ssid!!.endsWith("\"")) {
                ssid = ssid!!.substring(1, (ssid as String).length - 1)
            }
            val foundWifiName =
                    ssid != null && (ssid as String).isNotEmpty()
            if (foundWifiName && ssid != "<unknown ssid>") {
                fragment.binding.tvWifiSsid.text = "当前网络：$ssid"
                fragment.ssid = ssid
                fragment.bssid = it.bssid
            }
        } ?: let {
            fragment.binding.tvWifiSsid.text = "无法获取当前连接网络，选择其他网络"
        }
    }

}
