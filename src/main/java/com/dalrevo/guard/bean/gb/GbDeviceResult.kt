package com.dalrevo.guard.bean.gb

/**
 * 国标设备分页结果
 * total 总记录数
 * pages 总页数
 * list 当前页的设备
 */
data class GbDeviceResult(
    var total: Int = 0,
    var pages: Int = 0,
    var list: List<GbDeviceBean>? = null
)
