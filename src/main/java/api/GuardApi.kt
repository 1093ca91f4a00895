/*
 * Declares the Retrofit HTTP endpoints for login and account handling, device and channel lists,
 * PTZ control, live play, voice broadcast, alarms, recordings, the shop catalogue and app version
 * checks. Every argument travels in the URL as a path segment or a query value; no method sends a
 * request body. Each path starts with a slash, so Retrofit resolves it against the host of the
 * base URL and drops any path the base URL carries. Suspend methods return the decoded body
 * directly, so HTTP error statuses and network failures reach the caller as thrown exceptions.
 */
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
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GuardApi {
    /**
     * Username and password go as query parameters, and the token is the ApiResponse payload.
     */
    @GET("/api/user/login")
    suspend fun login(
        @Query("username") username: String,
        @Query("password") password: String
    ): ApiResponse<LoginToken>
    /**
     * Same path and parameters as login, but non-suspend and wrapped in Call, so it can be called
     * outside a coroutine.
     */
    @GET("/api/user/login")
    fun loginCall(
        @Query("username") username: String,
        @Query("password") password: String
    ): Call<ApiResponse<LoginToken>>
    /**
     * Unlike most methods here, the result is not wrapped in ApiResponse. Retrofit leaves out a
     * query parameter whose value is null, so a null page or count is not sent.
     */
    @GET("/api/device/query/devices")
    suspend fun getDevices(
        @Query("page") page: Int?,
        @Query("count") count: Int?
    ): GbDeviceResult
    @GET("/api/group/channels")
    suspend fun getGroupChannels(
        @Query("groupId") groupId: Int?,
        @Query("getFuncList") getFuncList: Boolean?
    ): ApiResponse<List<DeviceBean>>
    /**
     * deviceId is URL-encoded into the path, and the result is a bare GbChannelResult rather than
     * an ApiResponse.
     */
    @GET("/api/device/query/devices/{deviceId}/channelsWithAddon")
    suspend fun getChannelsWithAddon(
        @Path("deviceId") deviceId: String,
        @Query("page") page: Int?,
        @Query("count") count: Int?,
        @Query("getFuncList") getFuncList: Boolean?
    ): GbChannelResult
    /**
     * deviceId goes in the path but channelId is a query parameter, unlike controlPtz, where both
     * are path segments.
     */
    @POST("/api/device/query/channel/addon/update/{deviceId}")
    suspend fun updateChannelNickname(
        @Path("deviceId") deviceId: String,
        @Query("channelId") channelId: String?,
        @Query("nickname") nickname: String
    ): ApiResponse<String>
    /**
     * Both ids are path segments and command is required. Any null speed is left out of the query.
     */
    @POST("/api/ptz/control/{deviceId}/{channelId}")
    suspend fun controlPtz(
        @Path("deviceId") deviceId: String,
        @Path("channelId") channelId: String,
        @Query("command") command: String,
        @Query("horizonSpeed") horizonSpeed: Int?,
        @Query("verticalSpeed") verticalSpeed: Int?,
        @Query("zoomSpeed") zoomSpeed: Int?
    ): ApiResponse<String>
    /**
     * Both ids are required path segments, and the payload is a VideoLiveBean.
     */
    @GET("/api/play/start/{deviceId}/{channelId}")
    suspend fun startPlay(
        @Path("deviceId") deviceId: String,
        @Path("channelId") channelId: String
    ): ApiResponse<VideoLiveBean>
    /**
     * desc is the only required argument; the other six filters are dropped from the query when
     * null. The result is a bare AlarmResult.
     */
    @GET("/api/alarm/all")
    suspend fun getAlarms(
        @Query("desc") desc: Boolean,
        @Query("count") count: Int?,
        @Query("page") page: Int?,
        @Query("deviceId") deviceId: String?,
        @Query("channelId") channelId: String?,
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?
    ): AlarmResult
    /**
     * Here page comes before count, whereas getAlarms and the shop lists take count first. Both
     * are Int?, so swapped arguments still compile.
     */
    @GET("/api/proxyRecord/list")
    suspend fun getProxyRecords(
        @Query("mediaId") mediaId: String,
        @Query("streamId") streamId: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("page") page: Int?,
        @Query("count") count: Int?
    ): ApiResponse<RecordResult>
    /**
     * These two record calls sit under /record_proxy/{keyid} rather than /api, with keyid as the
     * path segment right after it.
     */
    @GET("/record_proxy/{keyid}/api/record/date/list")
    suspend fun getRecordDates(
        @Path("keyid") keyid: String,
        @Query("app") app: String,
        @Query("stream") stream: String
    ): ApiResponse<List<String>>
    @GET("/record_proxy/{keyid}/api/record/file/list")
    suspend fun getRecordFiles(
        @Path("keyid") keyid: String,
        @Query("app") app: String,
        @Query("stream") stream: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
        @Query("page") page: Int?,
        @Query("count") count: Int?
    ): ApiResponse<RecordResult>
    @GET("/api/shop/categoryList")
    suspend fun getCategoryList(
        @Query("count") count: Int?,
        @Query("page") page: Int?
    ): ApiResponse<PageResult<ShopCategoryBean>>
    @GET("/api/shop/brandList")
    suspend fun getBrandList(
        @Query("count") count: Int?,
        @Query("page") page: Int?
    ): ApiResponse<PageResult<ShopBrandBean>>
    @GET("/api/shop/detail")
    suspend fun getGoodsDetail(
        @Query("id") id: String
    ): ApiResponse<ShopGoodsDetailBean>
    @GET("/api/shop/goodsListByCategoryId")
    suspend fun getGoodsListByCategory(
        @Query("id") id: String,
        @Query("count") count: Int?,
        @Query("page") page: Int?
    ): ApiResponse<PageResult<ShopGoodsListBean>>
    @GET("/api/shop/goodsListByBrand")
    suspend fun getGoodsListByBrand(
        @Query("id") id: String,
        @Query("count") count: Int?,
        @Query("page") page: Int?
    ): ApiResponse<PageResult<ShopGoodsListBean>>
    @GET("/api/appVersion/latest")
    suspend fun getLatestAppVersion(
        @Query("platform") platform: String
    ): ApiResponse<AppVersionBean>
    @GET("/api/user/sendValidCode")
    suspend fun sendValidCode(
        @Query("api") api: String,
        @Query("username") username: String
    ): ApiResponse<Unit>

    /**
     * register, resetPassword and unregister take the same three query parameters and differ only
     * in path.
     */
    @GET("/api/user/register")
    suspend fun register(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("validCode") validCode: String
    ): ApiResponse<Unit>

    @GET("/api/user/resetPassword")
    suspend fun resetPassword(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("validCode") validCode: String
    ): ApiResponse<Unit>

    @GET("/api/user/unregister")
    suspend fun unregister(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("validCode") validCode: String
    ): ApiResponse<Unit>

    /**
     * Starting returns a VoiceCallBean payload, while stopBroadcast takes the same deviceId and
     * returns Unit.
     */
    @GET("/api/play/broadcast/{deviceId}")
    suspend fun startBroadcast(
        @Path("deviceId") deviceId: String
    ): ApiResponse<VoiceCallBean>

    @GET("/api/play/broadcastStop/{deviceId}")
    suspend fun stopBroadcast(
        @Path("deviceId") deviceId: String
    ): ApiResponse<Unit>

    /**
     * Each list is passed as a single String query value, so the caller joins the ids itself. Any
     * null argument is omitted.
     */
    @GET("/api/user/bind")
    suspend fun bindDevices(
        @Query("username") username: String?,
        @Query("deviceIdList") deviceIdList: String?,
        @Query("sequenceList") sequenceList: String?
    ): ApiResponse<Unit>

    /**
     * A POST with no parameters and no body, returning a list wrapped in ApiResponse.
     */
    @POST("/api/user/getPendingDeviceList")
    suspend fun getPendingDevices(): ApiResponse<List<PendingDeviceBean>>

    @GET("/api/device/control/teleboot/{deviceId}")
    suspend fun rebootDevice(
        @Path("deviceId") deviceId: String
    ): ApiResponse<Unit>

    /**
     * A POST that carries deviceId as a query parameter and returns ApiResponse<Any>.
     */
    @POST("/api/user/unbind")
    suspend fun unbindDevice(
        @Query("deviceId") deviceId: String
    ): ApiResponse<Any>

    /**
     * The argument order is oldPassword, then new password, then username, unlike the account
     * methods above, which take username first. All three are Strings, so a mix-up still compiles.
     */
    @POST("/api/user/changePassword")
    suspend fun changePassword(
        @Query("oldPassword") oldPassword: String,
        @Query("password") password: String,
        @Query("username") username: String
    ): ApiResponse<String>
}
