/*
 * Tests NetClient against a Netty server on loopback port 35908 that uses the client's framing.
 * Each frame is a JSON RequestData envelope whose data is an AES-encrypted JSON protocol object,
 * and frames end with "$-&". @Before binds the server and points the client at it, and @After
 * destroys the client instance and shuts the server and its event loop down, so every test starts
 * afresh.
 */
package com.evrivex.clientlib

import android.app.Application
import com.evrivex.clientlib.util.AESUtil
import com.evrivex.clientlib.util.GsonUtil
import io.netty.bootstrap.ServerBootstrap
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.DelimiterBasedFrameDecoder
import io.netty.handler.codec.string.StringDecoder
import io.netty.handler.codec.string.StringEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetClientTest {
    private val group = NioEventLoopGroup()
    private lateinit var server: Channel
    /**
     * Frames as received, before decryption, so a test can check what went over the wire.
     */
    private val rawFrames = LinkedBlockingQueue<String>()

    // Order-server echo on loopback: answers a short request and closes; greets a keep channel once, then pushes, then stays silent.
    @Before
    fun startServer() {
        server = ServerBootstrap().group(group).channel(NioServerSocketChannel::class.java)
            .childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    // Accepts frames of up to 1 shl 20 bytes, split at "$-&"; the decoder strips
                    // the delimiter before the string reaches the handler.
                    ch.pipeline().addLast(DelimiterBasedFrameDecoder(1 shl 20, Unpooled.copiedBuffer("$-&".toByteArray())),
                        StringDecoder(), StringEncoder(), object : SimpleChannelInboundHandler<String>() {
                            // The handler object is created in initChannel for each connection, so
                            // a reconnect starts with greeted false and receives the greeting
                            // again.
                            var greeted = false
                            override fun channelRead0(ctx: ChannelHandlerContext, msg: String) {
                                rawFrames.add(msg)
                                val envelope = GsonUtil.fromJson(msg, RequestData::class.java)
                                // The envelope's data is decrypted with the shared
                                // Constant.AES_KEY before the protocol object is parsed.
                                val req = GsonUtil.fromJson(AESUtil.decrypt(envelope.data, Constant.AES_KEY), RequestProtocol::class.java)
                                if (req.isKeep) {
                                    // Greeting and push go out in one write, so the client has to
                                    // split them at the delimiter itself.
                                    if (!greeted) ctx.writeAndFlush(frame(1, "hello") + frame(1013, "order-1"))
                                    greeted = true
                                } else {
                                    // The listener closes the connection only after the answer has
                                    // been written.
                                    ctx.writeAndFlush(frame(1, req.label + ":" + req.params["id"])).addListener { ctx.close() }
                                }
                            }
                        })
                }
            }).bind("127.0.0.1", 35908).sync().channel()
        // The client dials this stored IP on its fixed port, which the server above binds.
        NetClient.getInstance().mServerIp = "127.0.0.1"
    }

    @After
    fun stop() {
        NetClient.getInstance().onDestroyInstance()
        server.close().sync()
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS)
    }

    /**
     * Builds one server frame: a ResponseProtocol with the given code and string data as JSON,
     * encrypted, wrapped in a RequestData envelope with false as its second argument, and followed
     * by the delimiter.
     */
    private fun frame(code: Int, data: String): String {
        val json = GsonUtil.jsonToString(ResponseProtocol<String>(code).apply { this.data = data })
        return GsonUtil.jsonToString(RequestData(AESUtil.encrypt(json, Constant.AES_KEY), false)) + "$-&"
    }

    /**
     * Collects results in arrival order and counts completion. Failures are ignored, so a test
     * sees them only as a missing result after a poll times out.
     */
    private class Collect : NetCallback<ResponseProtocol<String>> {
        val results = LinkedBlockingQueue<ResponseProtocol<String>>()
        val done = CountDownLatch(1)
        override fun onResult(data: ResponseProtocol<String>) { results.add(data) }
        override fun onComplete() { done.countDown() }
        override fun onFail(throwable: Throwable) {}
    }

    @Test
    fun shortRequestGetsTheServerAnswerThroughTheEncryptedEnvelope() {
        val cb = Collect()
        NetClient.getInstance().sendData("order/query/tableId", "shop-1", "000000111", "msn-1", mapOf("id" to "t7"), cb)
        // poll returns null after 10 seconds, and !! then fails the test.
        val r = cb.results.poll(10, TimeUnit.SECONDS)!!
        assertEquals(1, r.code)
        assertEquals("order/query/tableId:t7", r.data)
        assertTrue(cb.done.await(10, TimeUnit.SECONDS))
        val raw = rawFrames.poll()!!
        // The label travels inside the encrypted data, so the raw frame must not show it.
        assertFalse(raw.contains("order/query/tableId"))
    }

    @Test
    fun longConnectionGetsGreetingAndPushSplitAtTheDelimiterAndReconnectsOnReadIdle() {
        val cb = Collect()
        NetClient.getInstance().initLongConnect("shop-1", "000000111", "msn-1", mapOf("app_id" to "x"), cb)
        assertEquals("hello", cb.results.poll(10, TimeUnit.SECONDS)!!.data)
        val push = cb.results.poll(10, TimeUnit.SECONDS)!!
        assertEquals(1013, push.code)
        assertEquals("order-1", push.data)
        // No reconnect has happened yet.
        assertEquals(0, NetClient.getInstance().reconnectCount)
        // heartbeats go unanswered: after 30 s read-idle the client closes and reconnects
        assertEquals(-88, cb.results.poll(40, TimeUnit.SECONDS)!!.code)
        assertEquals("hello", cb.results.poll(10, TimeUnit.SECONDS)!!.data)
    }

    @Test
    fun envelopeDecryptsOnlyWithItsKey() {
        val enc = AESUtil.encrypt("{\"label\":\"x\"}", "0123456789abcdef")
        assertEquals("{\"label\":\"x\"}", AESUtil.decrypt(enc, "0123456789abcdef"))
        // Decrypting with a different key returns null rather than throwing.
        assertNull(AESUtil.decrypt(enc, "fedcba9876543210"))
    }
}
