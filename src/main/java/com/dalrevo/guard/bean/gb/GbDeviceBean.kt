package com.dalrevo.guard.bean.gb

/**
 * 国标设备
 * deviceId 设备序列号
 * name 设备名称
 * online 设备是否在线，0离线，1在线
 */
data class GbDeviceBean(
    var deviceId: String = "",
    var name: String? = null,
    var online: Int = 0
)
