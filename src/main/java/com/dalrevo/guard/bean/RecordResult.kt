package com.dalrevo.guard.bean

/**
 * 录像分页结果：list 为录像文件地址 "…/日期/开始-结束-序号.mp4"
 */
typealias RecordResult = PageResult<String>
