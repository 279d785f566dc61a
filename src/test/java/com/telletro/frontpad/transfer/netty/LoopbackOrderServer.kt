package com.telletro.frontpad.transfer.netty

import android.provider.Settings
import com.evrivex.clientlib.Constant
import com.evrivex.clientlib.RequestData
import com.evrivex.clientlib.RequestProtocol
import com.evrivex.clientlib.util.AESUtil
import com.evrivex.clientlib.util.GsonUtil
import com.telletro.frontpad.transfer.http.HttpConstants
import java.io.Closeable
import java.io.Reader
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.robolectric.RuntimeEnvironment

/**
 * Test-only order server on loopback, speaking the client library's framing: each short request
 * gets answer(label, params) ({code, msg, data}); a keep request gets {code: 1}, then push().
 */
class LoopbackOrderServer(private val answer: (String, Map<String, String>) -> Map<String, Any?>) : Closeable {
    val requests = CopyOnWriteArrayList<RequestProtocol>()
    private val keeps = CopyOnWriteArrayList<Socket>()
    private val server = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress("127.0.0.1", Constant.SERVER_PORT))
    }

    init {
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "pad-1")
        HttpConstants.HOST_IP = "127.0.0.1"
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(socket) } }
            }
        }
    }

    private fun serve(socket: Socket) {
        val reader = socket.getInputStream().reader()
        val request = readRequest(reader) ?: return socket.close()
        requests += request
        if (!request.isKeep) {
            send(socket, answer(request.label, request.params))
            return socket.close()
        }
        keeps += socket
        send(socket, mapOf("code" to 1))
        while (readRequest(reader) != null) Unit
    }

    private fun readRequest(reader: Reader): RequestProtocol? {
        val frame = StringBuilder()
        while (!frame.endsWith("$-&")) frame.append(reader.read().takeIf { it >= 0 }?.toChar() ?: return null)
        val data = GsonUtil.fromJson(frame.removeSuffix("$-&").toString(), RequestData::class.java).data
        return GsonUtil.fromJson(AESUtil.decrypt(data, Constant.AES_KEY), RequestProtocol::class.java)
    }

    fun push(code: Int, data: Any? = null) = keeps.forEach { send(it, mapOf("code" to code, "data" to data)) }

    private fun send(socket: Socket, response: Map<String, Any?>) {
        val data = AESUtil.encrypt(GsonUtil.jsonToString(response), Constant.AES_KEY)
        socket.getOutputStream().apply { write((GsonUtil.jsonToString(RequestData(data)) + "$-&").toByteArray()); flush() }
    }

    override fun close() {
        server.close()
        keeps.forEach { it.close() }
    }

    companion object {
        fun ok(data: Any?) = mapOf("code" to 1, "data" to data)

        fun fail(msg: String) = mapOf("code" to 0, "msg" to msg)
    }
}
