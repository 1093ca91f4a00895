package com.dalrevo.guard.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 用于配网绑定的缓存
 * code 扫描到的设备二维码
 * tryTime 重复尝试绑定次数
 * lastTryTime 上次绑定的时间
 * status 绑定状态
 */
@Parcelize
data class BindCacheBean(
    var code: String? = null,
    var tryTime: Int? = null,
    var lastTryTime: Long? = null,
    var status: Int = 1
) : Parcelable
