/*
 * Process-wide flags plus an MMKV-backed list of devices waiting to be bound. Each call reads or
 * rewrites the whole JSON list, so a removal is a read, a filter and a save.
 */
package app.toast

import app.bind.BindCacheListToken
import app.image.snapImageUrl
import com.dalrevo.guard.bean.BindCacheBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Job

/**
 * The app's global switches and shared state.
 */
object AppState {
    /** Debug mode: network traffic is logged in full (LoggingInterceptor). */
    @JvmField
    var debug = false

    /** The running device-bind flow, cancelled when the device list stops. */
    @JvmField
    var bindJob: Job? = null

    /** MMKV key of the devices still waiting to be bound (JSON list of BindCacheBean). */
    private const val BIND_CACHE_KEY = "bind_cache_list"

    /** The cached devices waiting to be bound, oldest first; null when none was stored. */
    @JvmStatic
    fun getBindCacheList(): MutableList<BindCacheBean>? =
        MMKV.defaultMMKV().decodeString(BIND_CACHE_KEY)?.let {
            // BindCacheListToken supplies the list type, so elements deserialize as BindCacheBean.
            Gson().fromJson<MutableList<BindCacheBean>>(it, BindCacheListToken().type)
        }

    @JvmStatic
    fun saveBindCacheList(list: List<BindCacheBean>?) {
        // A null list is stored as an empty JSON array, so later reads return an empty list rather
        // than null.
        MMKV.defaultMMKV().encode(BIND_CACHE_KEY, Gson().toJson(list ?: emptyList<BindCacheBean>()))
    }

    /** Drops the cached device with this code. */
    @JvmStatic
    fun removeBindCache(code: String?) {
        val list = getBindCacheList() ?: return
        // Removes every entry with that code; a null code removes the entries whose code is null.
        list.removeAll { it.code == code }
        saveBindCacheList(list)
    }

    /** The snapshot (cover) image of a channel, used as the video poster. */
    @JvmStatic
    fun coverUrl(deviceId: String?, channelId: String?): String = snapImageUrl(null, deviceId, channelId)
}
