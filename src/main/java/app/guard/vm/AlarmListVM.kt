/*
 * Loads pages of alarms for a device and channel, optionally limited to one day, and publishes
 * them through LiveData. setDate stores the day filter, and refreshAlarms clears the accumulated
 * list and resets page to 1 before fetching. fetchAlarms builds the time range and sends one
 * request for 50 alarms in descending order. Each response's items are appended to alarms, and the
 * whole accumulated list is posted together with the next-page flag.
 */
package app.guard.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.base.BaseViewModel
import app.coroutine.setStateComplete
import app.coroutine.setStateError
import app.coroutine.setStateSuccess
import app.coroutine.setStateWarning
import app.loader.Loader
import app.request.ResponseLiveData
import app.util.Logger
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.AlarmResult
import kotlinx.coroutines.Dispatchers
import java.util.Locale

class AlarmListVM(application: Application) : BaseViewModel(application) {

    val alarmList = ResponseLiveData<List<AlarmBean>>()
    val hasNextPage = MutableLiveData<Boolean>()
    /**
     * Accumulates alarms across pages; within this class only refreshAlarms empties it.
     */
    val alarms = arrayListOf<AlarmBean>()
    /**
     * Read when the request lambda runs, so the value at load time is the page sent.
     */
    var page = 1


    // 定义一个变量来存储年月日
    var year: Int = -1
    /**
     * 1-based; -1 (or 0) means unset; setDate maps null to -1.
     */
    var month: Int = -1
    var day: Int = -1

    fun setDate(year: Int?, month: Int?, day: Int?) {
        this.year = year ?: -1
        this.month = month ?: -1
        this.day = day ?: -1
    }

    fun refreshAlarms(deviceId: String?, channelId: String?) {
        alarms.clear()
        page = 1
        fetchAlarms(deviceId,channelId)
    }

    fun fetchAlarms(deviceId: String?, channelId: String?) {
        val startDate: String
        val endDate: String

        // 如果年月日都有效
        if (year > 0 && month > 0 && day > 0) {
            // 生成开始时间
            startDate =
                String.format(
                    Locale.US,
                    "%04d-%02d-%02d",
                    year,
                    month,
                    day
                ) + " 00:00:00"
            // 生成结束时间
            endDate =
                String.format(
                    Locale.US,
                    "%04d-%02d-%02d",
                    year,
                    month,
                    day
                ) + " 23:59:59"
        } else {
            // 不按日期查询时为空
            startDate = ""
            endDate = ""
        }

        val loader: Loader<AlarmResult> = Loader<AlarmResult>()
        loader.loadAsync = {
            ApiClient
                .guardApi()
                .getAlarms(
                    desc = true,
                    count = 50,
                    page = page,
                    deviceId = deviceId,
                    channelId = channelId,
                    startTime = startDate,
                    endTime = endDate
                )
        }
        // A null or empty list adds nothing but still posts success with the current accumulated
        // list; a null result reports no next page.
        loader.onSuccess = { result ->
            result?.list.takeIf { !it.isNullOrEmpty() }
                ?.let {
                    alarms.addAll(it)
                }
            alarmList.setStateSuccess(alarms)
            hasNextPage.postValue(result?.isHasNextPage ?: false)
        }
        loader.onFailure = { code, msg ->
            Logger.log("onFailed: $msg ")
            alarmList.setStateWarning(code ?: -1, msg)
        }
        loader.onError = { code, msg ->
            Logger.log("onError:$msg")
            alarmList.setStateError(code ?: -1, msg)
        }
        loader.onComplete = {
            alarmList.setStateComplete()
        }
        loader.loadOn(this.viewModelScope, Dispatchers.IO)
    }

}
