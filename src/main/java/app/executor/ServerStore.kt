/*
 * Stores the whole list as one JSON string under a single MMKV key, using a fresh Gson on each
 * call.
 */
package app.executor

import com.dalrevo.guard.bean.ServerBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * The user's own server list ("专网"), kept in MMKV as JSON. load/save and
 * getServers/saveServers are the same pair.
 */
object ServerStore {
    private const val KEY = "server_list"

    fun load(): MutableList<ServerBean>? {
        // No stored value gives null rather than an empty list; a saved empty list reads back
        // empty.
        val json = MMKV.defaultMMKV().decodeString(KEY) ?: return null
        // The TypeToken keeps the element type, so items come back as ServerBean instead of maps.
        return Gson().fromJson(json, object : TypeToken<MutableList<ServerBean>>() {}.type)
    }

    /** A null list removes the stored one. */
    fun save(list: List<ServerBean>?) {
        if (list == null) MMKV.defaultMMKV().removeValueForKey(KEY)
        else MMKV.defaultMMKV().encode(KEY, Gson().toJson(list))
    }

    fun getServers() = load()

    fun saveServers(list: List<ServerBean>?) = save(list)
}
