/*
 * Converts recording time strings to seconds.
 */
package app.time

/**
 * 录像时间换算
 */
object TimeUtils {
    /**
     * "HH:mm:ss"（可带目录前缀）换算为当天的秒数，格式不符时返回 0
     */
    @JvmStatic
    fun toSeconds(time: String?): Int {
        val hms = time?.substringAfterLast('/')?.split(":") ?: return 0
        if (hms.size != 3) return 0
        // E.g. "rec/01:02:03" gives 3600 + 120 + 3 = 3723; an unparsable field counts as 0.
        return (hms[0].toIntOrNull() ?: 0) * 3600 + (hms[1].toIntOrNull() ?: 0) * 60 + (hms[2].toIntOrNull() ?: 0)
    }
}
