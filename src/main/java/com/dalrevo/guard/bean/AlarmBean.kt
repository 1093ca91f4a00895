/*
 * Holds one alarm notification record and turns its numeric alarmMethod and alarmType codes into a
 * display title. The showTitle getter reads only those two fields. It first picks a lookup table
 * by method, then picks a title from that table by type.
 */
package com.dalrevo.guard.bean

/**
 * 报警通知信息
 */
data class AlarmBean(
    var id: String? = null,
    var deviceId: String? = null,
    var channelId: String? = null,// 通道ID
    var alarmPriority: String? = null,// 报警优先级
    var alarmMethod: String? = null,// 报警方式：2 设备报警,5 视频报警,6 设备故障报警
    var alarmType: String? = null,// 报警类型，按alarmMethod显示不同的内容
    var alarmTime: String? = null,// 报警时间
    var createTime: String? = null,
    var createTimeInt: Int = 0,
    var createTimeSuffix: String? = null,
    var stopTime: String? = null,
    var stopTimeInt: Int = 0,
    var alarmDescription: String? = null,//报警描述
    var longitude: Double? = null,//经度
    var latitude: Double? = null,//纬度
    var snapUrl: String? = null,//报警抓拍图片
    var mp4Url: String? = null,//报警视频
    var status: String? = null//预警状态
) {
    /**
     * Recomputed on every read. It is declared nullable but never returns null; an unmatched code
     * yields an empty string.
     */
    val showTitle: String?
        get() {
            var title: String? = ""
            // Method "2" ignores alarmType entirely, so every type gives the same title.
            if (alarmMethod == "2") {
                title = "设备报警"
            } else if (alarmMethod == "5") {
                // For example, method "5" with type "6" gives the intrusion title, while type "13"
                // matches nothing and leaves the title empty.
                when (alarmType) {
                    "1" -> title = "人工视频"//人工视频
                    "2" -> title = "移动侦测"//移动侦测
                    "3" -> title = "遗留物检测"//遗留物检测
                    "4" -> title = "物体移除检测"//物体移除检测
                    "5" -> title = "绊线检测"//绊线检测
                    "6" -> title = "入侵检测"//入侵检测
                    "7" -> title = "逆行检测"//逆行检测
                    "8" -> title = "徘徊检测"//徘徊检测
                    "9" -> title = "流量统计"//流量统计
                    "10" -> title = "密度检测"//密度检测
                    "11" -> title = "视频异常检测"//视频异常检测
                    "12" -> title = "快速移动"//快速移动
                    else -> {}
                }
            } else if (alarmMethod == "6") {
                // Only fault types "1" and "2" are mapped here.
                when (alarmType) {
                    "1" -> title = "存储设备磁盘故障"//系统故障 存储设备磁盘故障
                    "2" -> title = "存储设备风扇故障"//系统故障 存储设备风扇故障
                    else -> {}
                }
            } else {
                // This fallback also catches a null alarmMethod and any other code, such as "1",
                // so type "3" there gives the disk-full title.
                when (alarmType) {
                    "1" -> title = "视频丢失报警"//视频丢失报警
                    "2" -> title = "设备防拆报警"//设备防拆报警
                    "3" -> title = "存储设备磁盘满报警"//存储设备磁盘满报警
                    "4" -> title = "设备高温报警"//设备高温报警
                    "5" -> title = "设备低温报警"//设备低温报警
                    else -> {}
                }
            }
            // Stays "" when no branch assigned a title.
            return title
        }
}
