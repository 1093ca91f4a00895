/*
 * Builds a flow that asks the API to start playing one channel and emits the data of the response.
 * The request runs on the IO dispatcher.
 */
package app.vm

import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.VideoLiveBean
import api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

fun getVideoFlow(channel:ChannelBean): Flow<VideoLiveBean?> {

  val deviceId = channel.deviceId
  val channelId = channel.channelId
  return flow {
    // Null ids are sent as empty strings.
    emit(ApiClient.getApi().startPlay(deviceId ?: "", channelId ?: ""))
  }.flatMapConcat {
    flowOf(it.data)
  }.flowOn(Dispatchers.IO)

}
