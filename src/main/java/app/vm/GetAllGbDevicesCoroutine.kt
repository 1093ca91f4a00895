/*
 * Loads one page of GB devices, then requests each device's channels in order and maps every
 * channel that has an addon into a ChannelBean. Paging totals and the loading flag are set from
 * the page result before any channel request is made. Each channel result appends to
 * vm.channelList, and the whole accumulated list is set as the success state, once per device.
 */
package app.vm

import app.coroutine.findFunctionSwitch
import app.coroutine.setStateSuccess
import app.image.snapImageUrl
import app.util.Logger
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.gb.GbChannelResult
import com.dalrevo.guard.bean.gb.GbDeviceBean
import com.dalrevo.guard.bean.gb.GbDeviceResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * 获取所有推流设备，并且将具体的通道信息设置到频道列表中
 */
suspend fun getAllGbDevices(vm: DeviceListVM) {

  flow(GbDeviceListCoroutine(vm.page)).flowOn(Dispatchers.IO)
    .flatMapConcat { result: GbDeviceResult? ->
      // 总长度和总页数
      vm.total = result?.total ?: 0
      vm.maxPage = result?.pages ?: 0

      Logger.log(" getAllGbDevices total = ${vm.total} ")
      Logger.log(" getAllGbDevices maxPage = ${vm.maxPage} ")

      // More pages remain only when page is below maxPage. Page 1 of 3 shows loading, while page 3
      // of 3 or a page count of zero does not.
      if (vm.maxPage > 0 && vm.page < vm.maxPage) {
        vm.loadingLiveData.postValue(true)
      } else {
        vm.loadingLiveData.postValue(false)
      }

      // A null result or list turns into an empty flow in the next step, so no channel request is
      // made.
      flowOf(result?.list)
    }.flatMapConcat { list ->
      list?.asFlow() ?: flowOf<GbDeviceBean>()
    }.flatMapConcat { device ->

      flow(GbChannelListCoroutine(device.deviceId, device.online)).flowOn(Dispatchers.IO)

    }.map { result: GbChannelResult? ->
      result?.list?.takeIf { it.isNotEmpty() }
        ?.forEach { channel ->
          channel?.addon?.let { addon ->

            val channelBean = ChannelBean()
            channelBean.imgUrl = snapImageUrl(channel.snapUrl, addon.deviceId, addon.channelId)
            channelBean.deviceId = addon.deviceId
            channelBean.channelId = addon.channelId

            channelBean.name = addon.nickname
            channelBean.nickname = addon.nickname

            // Online comes from the channel result rather than from the channel, so every channel
            // of one device gets the same value.
            channelBean.online = result.online
            channelBean.ptz = channel.ptz

            // This is true only when an Audio switch exists with onOff above zero. A missing
            // switch list or a missing switch gives false.
            channelBean.isAudio = channel.functionSwitches?.let {
              val audioSwitch = findFunctionSwitch("Audio", it)
              (audioSwitch?.onOff ?: 0) > 0
            } ?: false

            channelBean.isAlarm = channel.functionSwitches?.let {
              val alarmSwitch = findFunctionSwitch("Alarm", it)
              (alarmSwitch?.onOff ?: 0) > 0
            } ?: false

            vm.channelList.add(channelBean)
          }

        }
      vm.channelList
    }.flowOn(Dispatchers.IO)
    .collect { channels ->

      Logger.log(" collect  on thread :${Thread.currentThread().name}")

      vm.channelsLiveData.setStateSuccess(vm.channelList)
    }

}
