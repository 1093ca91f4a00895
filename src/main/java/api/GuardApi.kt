package api

import com.dalrevo.base.bean.ApiResponse
import com.dalrevo.guard.bean.AlarmResult
import com.dalrevo.guard.bean.AppVersionBean
import com.dalrevo.guard.bean.DeviceBean
import com.dalrevo.guard.bean.LoginToken
import com.dalrevo.guard.bean.PageResult
import com.dalrevo.guard.bean.PendingDeviceBean
import com.dalrevo.guard.bean.RecordResult
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.guard.bean.VoiceCallBean
import com.dalrevo.guard.bean.gb.GbChannelResult
import com.dalrevo.guard.bean.gb.GbDeviceResult
import com.dalrevo.guard.bean.shop.ShopBrandBean
import com.dalrevo.guard.bean.shop.ShopCategoryBean
import com.dalrevo.guard.bean.shop.ShopGoodsDetailBean
import com.dalrevo.guard.bean.shop.ShopGoodsListBean
import w3.b_2
import z3.f_2
import z3.o_2
import z3.s_2
import z3.t_2

/**
 * Parameter order varies between methods: getDevices takes page first, while the shop lists take
 * count first. Pass these by name.
 */
interface GuardApi {
    @f_2("/api/user/login")
    suspend fun login(
        @t_2("username") username: String,
        @t_2("password") password: String
    ): ApiResponse<LoginToken>
    /**
     * Same path and parameters as login, but non-suspend and wrapped in b_2, so it can be called
     * outside a coroutine.
     */
    @f_2("/api/user/login")
    fun loginCall(
        @t_2("username") username: String,
        @t_2("password") password: String
    ): b_2<ApiResponse<LoginToken>>
    /**
     * Returns GbDeviceResult directly rather than an ApiResponse, as do getChannelsWithAddon and
     * getAlarms, so callers read these without the ApiResponse wrapper.
     */
    @f_2("/api/device/query/devices")
    suspend fun getDevices(
        @t_2("page") page: Int?,
        @t_2("count") count: Int?
    ): GbDeviceResult
    @f_2("/api/group/channels")
    suspend fun getGroupChannels(
        @t_2("groupId") groupId: Int?,
        @t_2("getFuncList") getFuncList: Boolean?
    ): ApiResponse<List<DeviceBean>>
    @f_2("/api/device/query/devices/{deviceId}/channelsWithAddon")
    suspend fun getChannelsWithAddon(
        @s_2("deviceId") deviceId: String,
        @t_2("page") page: Int?,
        @t_2("count") count: Int?,
        @t_2("getFuncList") getFuncList: Boolean?
    ): GbChannelResult
    /**
     * deviceId goes in the path but channelId is a t_2 parameter, unlike controlPtz, where both
     * are path segments.
     */
    @o_2("/api/device/query/channel/addon/update/{deviceId}")
    suspend fun updateChannelNickname(
        @s_2("deviceId") deviceId: String,
        @t_2("channelId") channelId: String,
        @t_2("nickname") nickname: String
    ): ApiResponse<String>
    /**
     * Apart from the path ids, only command is required; each speed may be null.
     */
    @o_2("/api/ptz/control/{deviceId}/{channelId}")
    suspend fun controlPtz(
        @s_2("deviceId") deviceId: String,
        @s_2("channelId") channelId: String,
        @t_2("command") command: String,
        @t_2("horizonSpeed") horizonSpeed: Int?,
        @t_2("verticalSpeed") verticalSpeed: Int?,
        @t_2("zoomSpeed") zoomSpeed: Int?
    ): ApiResponse<String>
    @f_2("/api/play/start/{deviceId}/{channelId}")
    suspend fun startPlay(
        @s_2("deviceId") deviceId: String,
        @s_2("channelId") channelId: String
    ): ApiResponse<VideoLiveBean>
    /**
     * desc is the only required argument; every filter may be null.
     */
    @f_2("/api/alarm/all")
    suspend fun getAlarms(
        @t_2("desc") desc: Boolean,
        @t_2("count") count: Int?,
        @t_2("page") page: Int?,
        @t_2("deviceId") deviceId: String?,
        @t_2("channelId") channelId: String?,
        @t_2("startTime") startTime: String?,
        @t_2("endTime") endTime: String?
    ): AlarmResult
    @f_2("/api/proxyRecord/list")
    suspend fun getProxyRecords(
        @t_2("mediaId") mediaId: String,
        @t_2("streamId") streamId: String,
        @t_2("startTime") startTime: String,
        @t_2("endTime") endTime: String,
        @t_2("page") page: Int?,
        @t_2("count") count: Int?
    ): ApiResponse<RecordResult>
    /**
     * These two paths sit under /record_proxy/{keyid} rather than /api, and keyid is substituted
     * into the path itself.
     */
    @f_2("/record_proxy/{keyid}/api/record/date/list")
    suspend fun getRecordDates(
        @s_2("keyid") keyid: String,
        @t_2("app") app: String,
        @t_2("stream") stream: String
    ): ApiResponse<List<String>>
    @f_2("/record_proxy/{keyid}/api/record/file/list")
    suspend fun getRecordFiles(
        @s_2("keyid") keyid: String,
        @t_2("app") app: String,
        @t_2("stream") stream: String,
        @t_2("startTime") startTime: String,
        @t_2("endTime") endTime: String,
        @t_2("page") page: Int?,
        @t_2("count") count: Int?
    ): ApiResponse<RecordResult>
    @f_2("/api/shop/categoryList")
    suspend fun getCategoryList(
        @t_2("count") count: Int?,
        @t_2("page") page: Int?
    ): ApiResponse<PageResult<ShopCategoryBean>>
    @f_2("/api/shop/brandList")
    suspend fun getBrandList(
        @t_2("count") count: Int?,
        @t_2("page") page: Int?
    ): ApiResponse<PageResult<ShopBrandBean>>
    @f_2("/api/shop/detail")
    suspend fun getGoodsDetail(
        @t_2("id") id: String
    ): ApiResponse<ShopGoodsDetailBean>
    @f_2("/api/shop/goodsListByCategoryId")
    suspend fun getGoodsListByCategory(
        @t_2("id") id: String,
        @t_2("count") count: Int?,
        @t_2("page") page: Int?
    ): ApiResponse<PageResult<ShopGoodsListBean>>
    @f_2("/api/shop/goodsListByBrand")
    suspend fun getGoodsListByBrand(
        @t_2("id") id: String,
        @t_2("count") count: Int?,
        @t_2("page") page: Int?
    ): ApiResponse<PageResult<ShopGoodsListBean>>
    @f_2("/api/appVersion/latest")
    suspend fun getLatestAppVersion(
        @t_2("platform") platform: String
    ): ApiResponse<AppVersionBean>
    @f_2("/api/user/sendValidCode")
    suspend fun sendValidCode(
        @t_2("api") api: String,
        @t_2("username") username: String
    ): ApiResponse<Unit>

    /**
     * register, resetPassword and unregister take the same three arguments in the same order.
     */
    @f_2("/api/user/register")
    suspend fun register(
        @t_2("username") username: String,
        @t_2("password") password: String,
        @t_2("validCode") validCode: String
    ): ApiResponse<Unit>

    @f_2("/api/user/resetPassword")
    suspend fun resetPassword(
        @t_2("username") username: String,
        @t_2("password") password: String,
        @t_2("validCode") validCode: String
    ): ApiResponse<Unit>

    @f_2("/api/user/unregister")
    suspend fun unregister(
        @t_2("username") username: String,
        @t_2("password") password: String,
        @t_2("validCode") validCode: String
    ): ApiResponse<Unit>

    @f_2("/api/play/broadcast/{deviceId}")
    suspend fun startBroadcast(
        @s_2("deviceId") deviceId: String
    ): ApiResponse<VoiceCallBean>

    @f_2("/api/play/broadcastStop/{deviceId}")
    suspend fun stopBroadcast(
        @s_2("deviceId") deviceId: String
    ): ApiResponse<Unit>

    /**
     * Both lists travel as single Strings; how their entries are joined is left to the caller.
     */
    @f_2("/api/user/bind")
    suspend fun bindDevices(
        @t_2("username") username: String,
        @t_2("deviceIdList") deviceIdList: String,
        @t_2("sequenceList") sequenceList: String
    ): ApiResponse<Unit>

    @o_2("/api/user/getPendingDeviceList")
    suspend fun getPendingDevices(): ApiResponse<List<PendingDeviceBean>>

    @f_2("/api/device/control/teleboot/{deviceId}")
    suspend fun rebootDevice(
        @s_2("deviceId") deviceId: String
    ): ApiResponse<Unit>

    /**
     * The payload is typed Any, so callers receive it unchecked.
     */
    @o_2("/api/user/unbind")
    suspend fun unbindDevice(
        @t_2("deviceId") deviceId: String
    ): ApiResponse<Any>

    /**
     * Argument order is oldPassword, password, username, unlike register and resetPassword, which
     * take username first. Positional callers must follow this order.
     */
    @o_2("/api/user/changePassword")
    suspend fun changePassword(
        @t_2("oldPassword") oldPassword: String,
        @t_2("password") password: String,
        @t_2("username") username: String
    ): ApiResponse<String>
}
