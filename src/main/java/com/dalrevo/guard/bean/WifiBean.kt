/*
 * Holds one Wi-Fi network's SSID, BSSID, signal level and icon URL.
 */
package com.dalrevo.guard.bean

data class WifiBean(
    var ssid: String?=null,
    var bssid: String?=null,
    var level: Int=0,//信号强度
    var levelIconUrl: String?=null//网络信号图标
)
