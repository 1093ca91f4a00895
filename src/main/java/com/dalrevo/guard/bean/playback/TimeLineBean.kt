/*
 * Describes one timeline mark by hour, minute and second, with a display height, a visibility flag
 * and a type code.
 */
package com.dalrevo.guard.bean.playback

data class TimeLineBean(
    var type: Int = 0,
    var height: Int = 0,
    var isShow: Boolean = false,
    var hour: Int = 0,
    var minute: Int = 0,
    var second: Int = 0
) {
    override fun toString(): String {
        return "TimeLineBean(type=$type, height=$height, isShow=$isShow, hour=$hour, minute=$minute, second=$second)"
    }

    /**
     * The default type of 0 equals TYPE_NORMAL; TYPE_LAST is the only other code defined.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_LAST = -2
    }
}
