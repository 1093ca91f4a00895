/*
 * Carries the lists behind a playback time scroll; every field is nullable and defaults to null.
 */
package com.dalrevo.guard.bean.playback

import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.RecordBean

/**
 * Entries in the record list may themselves be null.
 */
data class TimeScrollResult(
        var over24Second: Int? = null,
        var recordList: List<RecordBean?>? = null,
        var alarmList: List<AlarmBean>? = null,
        var onlineList: List<OnlineBean>? = null,
        var seekList: List<SeekBean>? = null,
        var alarmColorList: List<AlarmColorBean>? = null
)
