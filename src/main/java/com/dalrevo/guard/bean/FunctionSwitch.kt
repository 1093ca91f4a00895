package com.dalrevo.guard.bean

/**
 * 新功能查询
 *      * id id
 *      * functionName 功能名称
 *      * deviceModel 设备型号
 *      * onOff 是否开启功能（1开启   0关闭）
 */
data class FunctionSwitch(
    val id: Int?,
    val functionName: String?,
    val deviceModel: String?,
    val onOff: Int?,

    )
