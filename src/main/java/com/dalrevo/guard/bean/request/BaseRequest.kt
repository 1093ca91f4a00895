/*
 * Lets any subclass serve as an OkHttp request body by serializing its own fields to JSON with
 * Gson.
 */
package com.dalrevo.guard.bean.request

import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import okio.BufferedSink

abstract class BaseRequest : RequestBody() {

    private fun toContent(): String? {
        // Gson reflects over the runtime subclass, so the subclass fields become the JSON.
        return Gson().toJson(this)
    }

    override fun contentType(): MediaType? {
        var mediaType: MediaType? = null
        try {
            mediaType = "application/json; charset=utf-8".toMediaType()
        } catch (e: IllegalArgumentException) {
        }

        return mediaType
    }

    override fun writeTo(sink: BufferedSink) {
        val s = toContent()
        // Nothing is written when there is no serialized content.
        if (s != null) {
            val bytes = s.toByteArray(Charsets.UTF_8)
            sink.write(bytes)
        }
    }
}
