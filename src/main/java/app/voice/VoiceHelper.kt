/*
 * Starts its own handler thread on construction and sends everything from there, opening one UDP
 * socket on the first buffer and reusing it afterwards.
 */
package app.voice

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.util.Logger
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Sends the talkback audio to the media server's address (ip, port from the broadcast answer):
 * each message 0 posted to [handler] carries one encoded G.711 buffer, sent as one UDP datagram
 * from a background thread.
 */
class VoiceHelper(private val ip: String, private val port: Int) {
    private val thread = HandlerThread("voice").apply { start() }
    private var socket: DatagramSocket? = null

    @JvmField
    val handler: Handler = object : Handler(thread.looper) {
        override fun handleMessage(msg: Message) {
            // Other message codes are ignored; obj must be a ByteArray, and this cast runs outside
            // send's try.
            if (msg.what == 0) send(msg.obj as ByteArray)
        }
    }

    private fun send(data: ByteArray) {
        try {
            val target = socket ?: DatagramSocket().also { socket = it }
            target.send(DatagramPacket(data, data.size, InetAddress.getByName(ip), port))
        } catch (e: Exception) {
            Logger.log("voice send failed: " + e.message)
        }
    }
}
