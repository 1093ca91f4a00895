package com.dalrevo.guard.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 通道列表
 * channelId 通道Id
 * name 原始通道名称
 * nickname 修改后的通道名称
 * imgUrl 截图地址
 * deviceId 设备序列号
 * ptz 设备是否支持ptz
 * online 设备是否在线，0离线，1在线
 * isAudio 设备是否支持对讲，true-支持，false不支持
 * isAlarm 是否处于布防状态，true-处于布防状态，false-处于撤防状态
 */
@Parcelize
data class ChannelBean(
    var channelId: String? = null,
    var name: String? = null,
    var nickname: String? = null,
    var snapUrl: String? = null,
    var imgUrl: String? = null,
    var deviceId: String? = null,
    var ptz: Boolean = false,
    var online: Int = 1,
    var isAudio: Boolean = false,
    var isAlarm: Boolean = false,
    var isMultiSelect: Boolean = false
) : Parcelable
