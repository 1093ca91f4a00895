/*
 * Loads the channel list for the logged-in user into paged state that the UI observes through the
 * LiveData fields. Admin users fetch all GB devices through a Loader, and each of its coroutine
 * and start, complete, error and failure actions receives this view model. Other users start one
 * RequestBuilder request per device group, and the success and complete callbacks also receive
 * this view model. reloadFirstPage resets channelList and the paging counters before loading, but
 * loadNextPage does not clear anything, so channelList keeps growing across pages.
 */
package app.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.loader.Loader
import app.request.RequestBuilder
import app.request.ResponseLiveData
import app.util.Logger
import com.dalrevo.guard.App
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.DeviceBean
import kotlinx.coroutines.Dispatchers

class DeviceListVM(application: Application) : BaseViewModel(application) {
    val channelsLiveData = ResponseLiveData<List<ChannelBean>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val stopResult = ResponseLiveData<Unit>()
    /**
     * Callbacks such as PendingDevicesMapper append to this list and publish it through
     * channelsLiveData. Only reloadFirstPage clears it.
     */
    val channelList = ArrayList<ChannelBean>()
    var page = 1          // 分页加载的当前页码
    /**
     * reloadFirstPage resets this and total to 0 along with page.
     */
    var maxPage = 0
    var total = 0

    fun loadDevices() {
        Logger.log(" getDevices ")
        val loginToken = (getApplication<App>()).loginToken
        // With no login token stored on App, nothing is requested and no loading or channel state
        // is emitted.
        loginToken?.also {
            Logger.log(" getDevices login info")
            if (it.isAdmin) { // 管理员
                Logger.log(" getDevices  all GB ------------------------------")
                Logger.log(" getAllGbDevices 获取所有国标设备 ")
                // The coroutine publishes the channels itself, so no success handler is needed.
                Loader<Unit>().apply {
                    loadAsync = { getAllGbDevices(this@DeviceListVM) }
                    onStart = GetAllGbDevicesStartAction(this@DeviceListVM)
                    onComplete = GetAllGbDevicesCompleteAction(this@DeviceListVM)
                    onError = GetAllGbDevicesErrorAction(this@DeviceListVM)
                    onFailure = GetAllGbDevicesFailedAction(this@DeviceListVM)
                }.loadOn(viewModelScope, Dispatchers.Main)
            } else {   /** 分组加载 **/
                Logger.log(" getDevices by group ------------------------------")
                val groups = it.deviceGroups
                // A non-admin user with no groups gets no request, so no callback fires.
                if (!groups.isNullOrEmpty())
                    for (group in groups) {
                        // A null group sends a null id to getDeviceByGroup, not a skipped request.
                        val groupId = group?.id
                        // Each group starts its own request in viewModelScope, so one load can
                        // produce several success and complete callbacks.
                        RequestBuilder<MutableList<DeviceBean>?>().apply {
                            request = { getDeviceByGroup(groupId) }
                            onSuccess = DeviceListSuccessCallback(this@DeviceListVM)
                            onFailed = GetDeviceByGroupFailedCallback
                            onError = GetDeviceByGroupErrorCallback
                            onComplete = GetDeviceByGroupCompleteCallback(this@DeviceListVM)
                        }.launch(viewModelScope, null)
                    }
            }
        }
    }

    /**
     * 加载第一页
     */
    fun reloadFirstPage() {
        Logger.log(" getFirstPage ")
        channelList.clear()
        page = 1
        maxPage = 0
        total = 0
        loadDevices()
    }

    /**
     * 加载下一页
     */
    fun loadNextPage() {
        // The page number goes up before loading, so the first call after reloadFirstPage asks for
        // page 2.
        page++
        Logger.log(" getNextPage page : $page")
        loadDevices()
    }


}
