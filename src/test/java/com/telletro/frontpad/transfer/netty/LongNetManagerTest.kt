package com.telletro.frontpad.transfer.netty

import android.app.Application
import com.evrivex.clientlib.Constant
import com.evrivex.clientlib.NetClient
import com.evrivex.clientlib.ResponseProtocol
import com.telletro.frontpad.data.entity.MerchantInfoBean
import com.telletro.frontpad.transfer.http.HttpConstants
import com.telletro.frontpad.transfer.http.MessageCode
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LongNetManagerTest {
    private val server = startOrderServer()
    private val events = LinkedBlockingQueue<String>()

    /**
     * Waits at most 10 seconds. On a timeout poll returns null, so a missing event fails the next
     * assertion instead of hanging the test.
     */
    private fun next() = events.poll(10, TimeUnit.SECONDS)

    @After
    fun stop() {
        NetClient.getInstance().onDestroyInstance()
        server.stop()
        // SHOP_ID is put back to "0" so that a value left by this test does not reach the next
        // one.
        HttpConstants.SHOP_ID = "0"
    }

    @Test
    fun afterTheServerCheckPushesReachOnlyTheSubscribedCodesUntilTheServerDisconnects() {
        val shop = runBlocking { TransferHelper.sendData<MerchantInfoBean?>(Constant.LABEL_CHECK_SERVER) }!!
        assertEquals("Corner Noodle House", shop.shopName)
        HttpConstants.update(shop)
        val manager = LongNetManager.getInstance()
        manager.initLongConnection(object : LongNetManager.CallBack2<Any?> {
            override fun onReconnect() { events += "reconnect" }
            override fun onDisconnect() { events += "disconnect" }
            override fun onResult(data: Any?) { events += "connected" }
        })
        assertEquals("connected", next())
        manager.addLongConnectionCallBack(object : LongNetManager.CallBack<ResponseProtocol<*>> {
            override fun onDisconnect() { events += "listener disconnect" }
            override fun onResult(msg: ResponseProtocol<*>) { events += "push ${msg.code} ${(msg.data as Map<*, *>)["orderId"]}" }
        }, MessageCode.getMessageCodeList())

        // Code 9999 is not in the subscribed list, so it adds no event. The next event read is
        // therefore the order update (1013), which shows the code filter works.
        server.push(9999, """{"orderId":"x"}""")
        server.push(MessageCode.ORDER_UPDATE, """{"orderId":"o-1"}""")
        assertEquals("push 1013 o-1", next())
        // The test expects this push to end the connection: the manager's own callback reports the
        // disconnect and isConnected turns false.
        server.push(-99, "null")
        assertEquals("disconnect", next())
        assertFalse(manager.isConnected())
    }
}
