package com.dalrevo.guard.bean.gb

/**
 * 设备的通道分页结果
 * total 总记录数
 * list 当前页的通道
 * online 所属设备是否在线，由请求方填入
 */
data class GbChannelResult(
    var total: Int = 0,
    var list: List<GBChannelBean?>? = null,
    var online: Int = 0
)
