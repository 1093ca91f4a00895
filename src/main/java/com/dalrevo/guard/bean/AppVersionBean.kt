/*
 * Carries one app version record; isNeedUpdate is the only mutable field and defaults to false.
 */
package com.dalrevo.guard.bean

data class AppVersionBean(
    val id: Int?,
    val platform: String?,
    val version: String?,
    val updateTime: String?,
    val size: String?,
    val desc: String?,
    val mandate: String?,
    var isNeedUpdate: Boolean? = false,
)
