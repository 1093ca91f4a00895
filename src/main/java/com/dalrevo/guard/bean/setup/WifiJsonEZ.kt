package com.dalrevo.guard.bean.setup

/**
 * json结构体
 */
data class WifiJsonEZ(
    var s: String? = null,
    var p: String? = null,
    var r: Int? = null
)
