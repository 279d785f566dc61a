package com.telletro.frontpad.ui.page.order

import android.graphics.Bitmap
import android.graphics.Canvas
import com.evrivex.clientlib.entity.DinnerTableEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.telletro.frontpad.AppHost
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.constants.UseScene
import com.telletro.frontpad.releaseAppStatics
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.page.order.home.diningPeopleCount
import orderserver.OrderServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderFlowTest {
    // A loopback address of its own, so other runs on port 35908 do not collide.
    private val host = "127.0.0.23"
    private lateinit var server: OrderServer
    private val frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)

    @Before
    fun startServer() {
        server = OrderServer(Path.of("stubs/orderserver/shop.json"))
        server.start(host, 35908)
    }

    @After
    fun stopServer() {
        server.stop()
        RouteModel.disConnect()
        releaseAppStatics()
    }

    private fun tapExact(text: String) {
        val hit = AppHost.texts().last { it.text == text }
        AppHost.tap(hit.root, hit.x, hit.y)
    }

    private fun waitFor(text: String, ms: Long = 30000): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Compose lays out on draw here, so the windows are drawn before their texts are read.
            AppHost.windows().forEach { it.draw(Canvas(frame)) }
            if (AppHost.texts().any { it.text.contains(text) }) return true
            AppHost.waitMs(200)
        }
        return false
    }

    @Test
    fun diningPeopleComeFromTheOrderThenTheTableThenTheConfirmInfo() {
        val order = OrderInfoBean().apply { customerNumber = 4 }
        val table = DinnerTableEntity().apply { tableCustomerNumber = 3 }
        assertEquals(4, diningPeopleCount(order, table, 2))
        assertEquals(3, diningPeopleCount(OrderInfoBean(), table, 2))
        assertEquals(2, diningPeopleCount(null, DinnerTableEntity(), 2))
    }
}
