/*
 * Holds one span of seconds with an item height, an alarm flag and an optional creation time
 * string.
 */
package com.dalrevo.guard.bean.playback

data class AlarmColorBean(
    var isAlarm: Boolean = false,
    var itemHeight: Int = 0,
    var totalSecond: Int = 0,
    var startSecond: Int = 0,
    var endSecond:Int = 0,
    var createTime:String? = null
) {
    /**
     * Lists all six properties; an unset createTime prints as null.
     */
    override fun toString(): String {
        return "AlarmColorBean(isAlarm=$isAlarm, itemHeight=$itemHeight, totalSecond=$totalSecond, startSecond=$startSecond, endSecond=$endSecond, createTime=$createTime)"
    }
}
