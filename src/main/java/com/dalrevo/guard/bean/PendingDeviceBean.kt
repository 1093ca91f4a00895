package com.dalrevo.guard.bean

/**
 * 待唤醒设备
 * deviceId 设备序列号
 * name 名称
 */
data class PendingDeviceBean(
    var deviceId: String? = null,
    var name: String? = null
)
