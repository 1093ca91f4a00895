package com.dalrevo.guard.bean

/**
 * One page of alarms, as /api/alarm/all answers it.
 */
typealias AlarmResult = PageResult<AlarmBean>
