/*
 * Robolectric tests of the IDTech card payment path. The first test points
 * HttpHelper.paymentBaseUrl at a local CloudServer stub loaded from a JSON file and saves an
 * IDTech PaymentDevice. It then initialises PayCardCommonUtils and runs a sale, a partial refund,
 * an over-large refund and a device state check. Each of these is turned from a callback into a
 * blocking result by await. The second test uses reflection to reach into IDTechDeviceManager and
 * feed an EMV event straight into the reader's listener. The default event bus is reset before the
 * class and after each test, and the stub server is stopped after each test.
 */
package com.telletro.frontpad.util.payment1

import cloudserver.CloudServer
import com.telletro.frontpad.control.api.HttpHelper
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.PaymentDevice
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager
import com.zallatia.device.IDTEMVData
import com.zallatia.device.IDTMSRData
import com.zallatia.device.IDT_NEO2
import com.zallatia.device.OnReceiverListener
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PayCardCommonUtilsIDTechTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Binding to port 0 lets the system pick a free port, which server.port() reads back for the
     * base URL.
     */
    private val server = CloudServer(Path.of("stubs/cloudserver/cloud.json"), "127.0.0.2").apply { start("127.0.0.1", 0) }

    companion object {
        @JvmStatic
        @BeforeClass
        fun bus() = resetDefaultEventBus()
    }

    @After
    fun stop() {
        server.stop()
        resetDefaultEventBus()
    }

    /**
     * Result gathers the sale callback's four arguments and the refund callback's three (with a
     * null code), so both kinds of call can be asserted the same way.
     */
    private data class Result(val ok: Boolean, val code: String?, val msg: String?, val bean: CardResultBean?)

    @Test
    fun idTechSaleAndRefundGoFromTheReaderToTheCardGateway() {
        HttpHelper.paymentBaseUrl = "http://127.0.0.1:${server.port()}/"
        val device = PaymentDevice(PaymentDevice.IDTech, null, "", paymentPlatformType = PlatformType.IDTECH.value)
        SPTools.savePayDevice(context, listOf(device))
        /**
         * Initialisation must finish before toPay; its callback arguments are ignored and only
         * completion is awaited.
         */
        await<Any?> { done -> PayCardCommonUtils.init(context, null, PlatformType.IDTECH.value) { _, _ -> done(null) } }
        val sale = await<Result> { done ->
            PayCardCommonUtils.toPay("i1", context, "", "", 1000, 100, null, false, object : PayCardCommonUtils.PayCardCommonCallback() {
                override fun paymentComplete(success: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) =
                    done(Result(success, code, msg, cardResult))
            })
        }
        assertTrue(sale.ok)
        assertEquals("10", sale.bean!!.baseAmount)
        assertEquals("1", sale.bean.tipAmount)

        /**
         * The refund goes against the sale's transId; 400 comes back as a base amount of "4".
         */
        val refund = await<Result> { done -> PayCardCommonUtils.toRefund(null, sale.bean.transId, context, 400, 0, false) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }
        assertTrue(refund.ok)
        assertEquals("4", refund.bean!!.baseAmount)
        /**
         * Refunding 900 more asks for 9 when only 6 of the 10 remain after the first refund, and
         * the test expects it to be refused.
         */
        val tooMuch = await<Result> { done -> PayCardCommonUtils.toRefund(null, sale.bean.transId, context, 900, 0, false) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }
        assertFalse(tooMuch.ok)

        assertTrue(await { done -> PayCardCommonUtils.checkPayDeviceState(context, device) { done(it) } })
    }

    @Test
    fun contactlessReadWithoutCardDataIsNoSwipe() {
        await<Boolean> { done -> IDTechDeviceManager.initConnect(context) { done(it) } }
        // idtDevice is static, so it is read with a null receiver; listener is an instance field
        // of that reader object.
        val reader = IDTechDeviceManager::class.java.getDeclaredField("idtDevice").apply { isAccessible = true }.get(null)
        val events = IDT_NEO2::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(reader) as OnReceiverListener
        var code = ""
        // The static payCallback is replaced so that the first argument of the result code can be
        // captured.
        IDTechDeviceManager::class.java.getDeclaredField("payCallback").apply { isAccessible = true }.set(null, { c: String, _: String, _: String -> code = c })
        // The EMV data is marked contactless but carries no other card fields, and the test
        // expects code "005" back.
        events.emvTransactionData(IDTEMVData().apply { msr_cardData = IDTMSRData().apply { isCTLS = true } })
        assertEquals("005", code)
    }
}
