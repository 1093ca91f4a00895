/*
 * Mutable data class holding one network's identifiers, level and icon URL.
 */
package com.dalrevo.base.bean

data class WifiBean(
    var ssid: String? = null,
    var bssid: String? = null,
    var level: Int = 0,
    var levelIconUrl: String? = null
)
