/*
 * Holds one cached Retrofit GuardApi and rebuilds it whenever baseUrl() reports a host other than
 * the one it was built for. Every build shares a single lazily created OkHttpClient, whose cookie
 * jar keeps cookies in memory per host and port, so they last only for the process and survive a
 * service rebuild. A custom Gson lets Unit-typed answers deserialize.
 */
package api

import app.lock.LockCodec
import app.logging.LoggingInterceptor
import com.dalrevo.guard.bean.ServerBean
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.tencent.mmkv.MMKV
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The one Retrofit service for [GuardApi]. Its base URL is the host of the server the user chose
 * (the ServerBean that ServerSelectDialog stores), else the first built-in server; the service is
 * rebuilt when that host changes. The session cookie the server sets at login is kept in memory.
 * The accessor names all return the same service.
 */
object ApiClient {
    private var host: String? = null
    private var api: GuardApi? = null
    /**
     * Keyed by "host:port"; each response that carries cookies replaces the whole list for its key
     * rather than merging into it.
     */
    private val cookies = ConcurrentHashMap<String, List<Cookie>>()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cookieJar(object : CookieJar {
                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                    this@ApiClient.cookies[url.host + ":" + url.port] = cookies
                }

                override fun loadForRequest(url: HttpUrl): List<Cookie> =
                    cookies[url.host + ":" + url.port] ?: emptyList()
            })
            .addInterceptor(LoggingInterceptor())
            .build()
    }

    /**
     * The server address in use: the stored ServerBean's host, else the first built-in server.
     */
    fun baseUrl(): String =
        MMKV.defaultMMKV().decodeParcelable("server", ServerBean::class.java)?.host
            ?: LockCodec.getServers().first().host!!

    /** ApiResponse<Unit> answers carry a null "data"; it is read as Unit. */
    private val gson = GsonBuilder().registerTypeAdapter(Unit::class.java, object : TypeAdapter<Unit>() {
        override fun write(out: JsonWriter, value: Unit?) {
            out.nullValue()
        }

        // skipValue consumes whatever token is there, so even a non-null data field reads as Unit.
        override fun read(reader: JsonReader) = reader.skipValue()
    }).create()

    @Synchronized
    fun getService(): GuardApi {
        // Read on every call, so choosing another server takes effect on the next getService
        // without any reset.
        val url = baseUrl()
        val current = api
        // @Synchronized keeps two threads from both seeing a stale host and each building a
        // service.
        if (current != null && url == host) return current
        // Retrofit rejects a base URL whose path does not end in '/', so a stored host of that
        // form makes this call throw.
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(GuardApi::class.java)
            .also {
                host = url
                api = it
            }
    }

    fun service() = getService()

    fun guardApi() = getService()

    fun getApi() = getService()

    fun getInstance() = getService()
}
