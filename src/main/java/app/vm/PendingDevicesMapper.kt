/*
 * Turns pending devices into placeholder channels, appends them to DeviceListVM.channelList, then
 * publishes the whole list as a success and marks the stream complete.
 */
package app.vm

import app.coroutine.setStateComplete
import app.coroutine.setStateSuccess
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.PendingDeviceBean

class PendingDevicesMapper(private val deviceListVM: DeviceListVM) :
    (List<PendingDeviceBean>?) -> Unit {
    override fun invoke(list: List<PendingDeviceBean>?) {
        // A null or empty list publishes nothing, so channelsLiveData gets neither a success nor a
        // complete state from this callback.
        if (list?.isNotEmpty() == true) {
            for (bean in list) {
                // Each placeholder keeps only the device id. Its channel id and image URL are
                // empty, it is offline, and it has no PTZ, audio or alarm.
                val channelBean = ChannelBean()
                channelBean.imgUrl = ""
                channelBean.deviceId = bean.deviceId
                channelBean.channelId = ""
                channelBean.name = "未上线"
                // The nickname copies the name, so both fields show the same label.
                channelBean.nickname = channelBean.name
                channelBean.online = 0
                channelBean.ptz = false
                channelBean.isAudio = false
                channelBean.isAlarm = false
                deviceListVM.channelList.add(channelBean)
            }
            // This publishes the full shared list, including channels added earlier, not only
            // these placeholders.
            deviceListVM.channelsLiveData.setStateSuccess(deviceListVM.channelList)
            deviceListVM.channelsLiveData.setStateComplete()
        }
    }
}
