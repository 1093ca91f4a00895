/*
 * Bundles one channel's base record, an add-on record carrying its nickname, a PTZ flag, function
 * switches and a snapshot URL.
 */
package com.dalrevo.guard.bean.gb

import com.dalrevo.guard.bean.FunctionSwitch

data class GBChannelBean(
    var channel: Channel? = null,
    var addon : Addon? = null,
    var ptz: Boolean = false,
    var functionSwitches: List<FunctionSwitch>?,
    var snapUrl: String? = null
) {

    data class Addon(
        val id: Int? = null,
        val channelId: String? =null,
        val deviceId: String? =null,
        val nickname: String? =null,
    )

    data class Channel(
        val id: Int? = null,
        val channelId: String? =null,
        val deviceId: String? =null,
        val name: String? =null,
        val manufacture: String? =null,
        val model: String? =null,
    )

}
