package com.dalrevo.guard.bean

/**
 * 用户所属的设备分组
 * id 分组Id
 * name 分组名称
 */
data class DeviceGroup(
    var id: Int? = null,
    var name: String? = null
)
