/*
 * CloudStandIn starts one CloudServer per JVM, on first use, at a free local port. It publishes
 * the server's URL through three system properties and points HttpHelper's three base URLs at it
 * each time url is read. OrderCloudJobsTest reads url in init, so its order-service and repository
 * calls go to that server. It then checks that points are used, refunded and earned, and that the
 * upgrade detail comes through.
 */
package com.telletro.frontpad.control.api

import cloudserver.CloudServer
import com.telletro.frontpad.control.repository.MainRepository
import com.telletro.frontpad.data.constants.OrderDefine
import com.telletro.frontpad.transfer.http.request.ReqEarnPoints
import com.telletro.frontpad.transfer.http.request.ReqRefundPoints
import com.telletro.frontpad.transfer.http.request.ReqUsePoints
import java.nio.file.Path
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.telletro.frontpad.releaseAppStatics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One cloud stand-in for the JVM's tests that reach it through HttpHelper. */
object CloudStandIn {
    /**
     * by lazy starts the server only on the first read, so every test class in the JVM shares one
     * server and one port.
     */
    private val started: String by lazy {
        val server = CloudServer(Path.of("stubs/cloudserver/cloud.json"), "127.0.0.1").apply { start("127.0.0.1", 0) }
        "http://127.0.0.1:${server.port()}/".also {
            // also returns the URL unchanged after setting the properties, so started holds the
            // URL itself.
            listOf("frontpad.api.url", "frontpad.order.url", "frontpad.payment.url").forEach { key -> System.setProperty(key, it) }
        }
    }

    /** Points the app at the one stand-in again: another test may have pointed it elsewhere since. */
    val url: String get() = started.also {
        // Setting all three on every read undoes any base URL another test set in between.
        HttpHelper.apiBaseUrl = it
        HttpHelper.orderBaseUrl = it
        HttpHelper.paymentBaseUrl = it
    }
}

@RunWith(RobolectricTestRunner::class)
class OrderCloudJobsTest {
    init {
        // Only the getter's side effect matters here; the returned URL is discarded.
        CloudStandIn.url
    }

    @After
    fun release() = releaseAppStatics()

    /**
     * A getter, so each use reads HttpHelper.orderService again instead of keeping one instance.
     */
    private val orders get() = HttpHelper.orderService

    private fun points(userId: String) = runBlocking { orders.queryUserPoints("1001", userId).first().data!!.totalPoints }

    @Test
    fun pointsAreUsedRefundedAndEarnedThroughTheOrderService() = runBlocking {
        // Converted to BigDecimal so the totals compare exactly after adding or subtracting
        // points.
        val before = points("2001").toBigDecimal()
        // 100 points make a dollar and only whole dollars are redeemed: 12.50 takes 1200 points.
        assertEquals(1200, orders.usePoints(ReqUsePoints("2001", "1001", "order-1", 1250)).first().data!!.deductibleAmount)
        assertEquals(before - 1200.toBigDecimal(), points("2001").toBigDecimal())
        // Refunding the 1200 points brings the total back to the starting value.
        orders.refundPoints(ReqRefundPoints("2001", "1001", OrderDefine.USER_ID, "1200")).first()
        assertEquals(before, points("2001").toBigDecimal())
        // An amount of 2500 earns 25 points, so the total ends 25 above the start.
        orders.earnPoints(ReqEarnPoints(2500, "1001", "order-1", "2001")).first()
        assertEquals(before + 25.toBigDecimal(), points("2001").toBigDecimal())
        // Refunding for an unknown user gives 404 in the response, not an exception.
        assertEquals(404, orders.refundPoints(ReqRefundPoints("9999", "1001", OrderDefine.USER_ID, "1")).first().code)
    }

    @Test
    fun theUpgradeDetailComesThroughTheRepository() = runBlocking {
        // getUpgradeDetail goes through HttpHelper, whose base URLs init pointed at the shared
        // server.
        val detail = MainRepository.getUpgradeDetail().first().data!!
        assertEquals("1.0.2" to "frontpad", detail.appVersion to detail.appName)
        assertTrue(detail.isAvailable())
    }
}
