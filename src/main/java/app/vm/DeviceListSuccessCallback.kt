/*
 * Handles a successful device-by-group answer. Each non-null channel of each device gets its
 * device's id, online state and a snapshot image address, plus audio and alarm flags read from the
 * device's function switches. The channel is then appended to the owner's channelList, and the
 * whole list is posted as success on channelsLiveData. Null or empty data returns at once and
 * posts nothing. Devices without a channel list are skipped.
 */
package app.vm

import app.coroutine.findFunctionSwitch
import app.coroutine.setStateSuccess
import app.image.snapImageUrl
import app.util.Logger
import com.dalrevo.guard.bean.DeviceBean

class DeviceListSuccessCallback(private val owner: DeviceListVM) : (MutableList<DeviceBean>?) -> Unit {
    override fun invoke(data: MutableList<DeviceBean>?) {

        Logger.log("getDeviceByGroup onSuccess : $data")

        if (data.isNullOrEmpty()) return

        for (deviceBean in data) {

            if (deviceBean?.channelList != null) {
                for (channel in deviceBean.channelList) {
                    channel.also {

                        it.deviceId = deviceBean.deviceId

                        // 通道快照图片地址
                        it.imgUrl = snapImageUrl(it.snapUrl, deviceBean.deviceId, it.channelId)

                        it.online = deviceBean.online

                        // A missing switch list, a missing switch or a missing onOff all give
                        // false, and only an onOff above zero gives true: 1 gives true, 0 gives
                        // false.
                        it.isAudio = deviceBean.functionSwitches?.let { switches ->
                            findFunctionSwitch("Audio", switches)
                        }?.onOff?.let {
                            it > 0
                        } ?: false

                        it.isAlarm = deviceBean.functionSwitches?.let { switches ->
                            findFunctionSwitch("Alarm", switches)
                        }?.onOff?.let {
                            it > 0
                        } ?: false

                        owner.channelList.add(it)
                    }
                }
            }
        }

        Logger.log("getDeviceByGroup onSuccess thread : ${Thread.currentThread().name}")

        owner.channelsLiveData.setStateSuccess(owner.channelList)
    }
}
