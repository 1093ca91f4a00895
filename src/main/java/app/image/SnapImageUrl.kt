package app.image

import api.ApiClient

/**
 * The address of a channel's snapshot image. The platform's snapUrl is used when it has one (a
 * path is taken relative to the server in use); otherwise the platform's snapshot path for the
 * device and channel.
 */
fun snapImageUrl(snapUrl: String?, deviceId: String?, channelId: String?): String {
    // A null deviceId or channelId is written as "null" in the fallback path.
    val url = if (snapUrl.isNullOrEmpty()) "/static/snap/${deviceId}_${channelId}.jpg" else snapUrl
    // Trimming the base's trailing '/' leaves exactly one slash before a path starting with '/'.
    return if (url.startsWith("http")) url else ApiClient.baseUrl().trimEnd('/') + url
}
