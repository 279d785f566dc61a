/*
 * Drives PAX terminal flows through PayCardCommonUtils: sale, tip adjust, void, refund, batch and
 * device queries, terminal refusals, recovery of a sale whose answer was lost, a partial approval,
 * and a batch over several terminals. Before each test, pax clears PayPAXUtils.errorTransMap,
 * saves one PAX_S300 device at ip and calls init for the PAX platform, so every test starts with
 * no pending transactions. The pay helper and the inline await calls fold each callback's
 * arguments into a Result. Each call blocks until its callback arrives or await gives up after ten
 * seconds.
 */
package com.telletro.frontpad.util.payment1

import android.os.Looper
import com.telletro.frontpad.data.cache.SPTools
import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.PaymentDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayCardCommonUtilsPaxTest {
    private val context = RuntimeEnvironment.getApplication()
    private val ip = "10.8.0.1"

    companion object {
        @JvmStatic
        @BeforeClass
        fun bus() = resetDefaultEventBus()
    }

    @After
    fun resetBus() = resetDefaultEventBus()

    private data class Result(val ok: Boolean, val code: String?, val msg: String?, val bean: CardResultBean?)

    private fun pay(orderId: String, base: Long, tip: Long) = await<Result> { done ->
        PayCardCommonUtils.toPay(orderId, context, "", "", base, tip, null, false, object : PayCardCommonUtils.PayCardCommonCallback() {
            override fun paymentComplete(success: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) =
                done(Result(success, code, msg, cardResult))
        })
    }

    @Before
    fun pax() {
        // Cleared so that pending entries from an earlier test cannot change the outcome here. The
        // recovery test reads and seeds this map, and two tests assert that it ends empty.
        PayPAXUtils.errorTransMap.clear()
        SPTools.savePayDevice(context, listOf(PaymentDevice(PaymentDevice.PAX_S300, ip, "")))
        PayCardCommonUtils.init(context, ip, PlatformType.PAX.value)
    }

    @Test
    fun paxSaleTipVoidRefundBatchAndDeviceCheckRunOnTheTerminal() {
        val sale = pay("o1", 1000, 150)
        assertTrue(sale.ok)
        // A base of 1000 and a tip of 150 come back formatted: "10.00" as base and "11.50" as
        // approved, which is base plus tip.
        assertEquals("10.00", sale.bean!!.baseAmount)
        assertEquals("11.50", sale.bean.approvedAmount)
        // The last four digits of the card, as reported on the sale's result.
        assertEquals("0010", sale.bean.cardLastNum)
        val transId = sale.bean.transId!!

        val tip = await<Result> { done -> PayCardCommonUtils.toAdjust(context, 300, transId, 1) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }
        assertTrue(tip.ok)
        // The void uses the sale's transaction id and auth code. The test expects the same auth
        // code back on the void's result.
        val void = await<Result> { done -> PayCardCommonUtils.toVoid(context, transId, sale.bean.authCode, 1, false) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }
        assertTrue(void.ok)
        assertEquals(sale.bean.authCode, void.bean!!.authCode)

        // This refund carries "p1" and no transaction id, so it is not tied to the sale. 500 is
        // asserted back as "5.00".
        val refund = await<Result> { done -> PayCardCommonUtils.toRefund("p1", null, context, 500, 0, false) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }
        assertTrue(refund.ok)
        assertEquals("5.00", refund.bean!!.approvedAmount)

        val batch = await<Result> { done -> PayCardCommonUtils.toBatch(null) { ok, code, msg, bean -> done(Result(ok, code, msg, bean)) } }
        assertTrue(batch.ok)
        // The first settlement is expected to report batch number "1".
        assertEquals("1", batch.bean!!.batchNum)

        assertTrue(await { done -> PayCardCommonUtils.checkPayDeviceState(context, PaymentDevice(PaymentDevice.PAX_S300, ip, "")) { done(it) } })
        val info = await<Result> { done -> PayCardCommonUtils.getPaxDeviceInfo(context, ip) { ok, code, bean -> done(Result(ok, code, null, bean)) } }
        assertTrue(info.ok)
        // The serial number from the device info must match the one recorded on the sale's result.
        assertEquals(sale.bean.cardDeviceSN, info.bean!!.cardDeviceSN)
    }

    @Test
    fun terminalRefusalsReachTheCallerAndAnEmptyBatchCountsAsClosed() {
        val tip = await<Result> { done -> PayCardCommonUtils.toAdjust(context, 300, "unknown", 1) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }
        assertFalse(tip.ok)
        // A refusal reaches the caller as the terminal's code and text joined by ": ".
        assertEquals("100023: NOT FOUND", tip.msg)
        val batch = await<Result> { done -> PayCardCommonUtils.toBatch(null) { ok, code, msg, bean -> done(Result(ok, code, msg, bean)) } }
        assertTrue(batch.ok)
        // A second batch has nothing left to settle. It still reports success, carrying code
        // 100023: the same code as the "NOT FOUND" refusal above, but here it is counted as
        // closed.
        val none = await<Result> { done -> PayCardCommonUtils.toBatch(null) { ok, code, msg, bean -> done(Result(ok, code, msg, bean)) } }
        assertTrue(none.ok)
        assertEquals("100023", none.code)
    }

    @Test
    fun aSaleWhoseAnswerWasLostIsLookedUpAfterARestartInsteadOfChargedAgain() {
        var answered = false
        // The sale is started without await, so the test can cancel it while the terminal has not
        // answered yet.
        PayCardCommonUtils.toPay("o2", context, "", "", 800, 0, null, false, object : PayCardCommonUtils.PayCardCommonCallback() {
            override fun paymentComplete(success: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) { answered = true }
        })
        // Gives the sale 300 ms to reach the terminal before it is cancelled.
        Thread.sleep(300)
        PayCardCommonUtils.cancelPay(context)
        // Runs any callback the cancel posted. The assertion then proves that no answer reached
        // the caller.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(answered)
        // Saving, clearing and reloading the map stands for an app restart. The pending entry is
        // keyed "PAYMENT;" plus the order id.
        PayCardCommonUtils.saveTransMapData()
        val pending = PayPAXUtils.errorTransMap["PAYMENT;o2"]
        PayPAXUtils.errorTransMap.clear()
        PayCardCommonUtils.getTransMapData()

        val found = pay("o2", 800, 0)
        assertTrue(found.ok)
        // Paying o2 again returns the pending transaction instead of a new one, and the entry is
        // then removed.
        assertEquals(pending, found.bean!!.transId)
        assertTrue(PayPAXUtils.errorTransMap.isEmpty())

        // A pending entry for o3 whose id the terminal never issued. The test expects a fresh sale
        // with a new id instead of that value.
        PayPAXUtils.errorTransMap["PAYMENT;o3"] = "neverSent"
        val fresh = pay("o3", 700, 0)
        assertTrue(fresh.ok)
        assertNotEquals("neverSent", fresh.bean!!.transId)
    }

    @Test
    fun aSaleAboveTheCardsFundsIsApprovedInPartWithTheRestDue() {
        // A different terminal, at 10.8.0.9. The assertions below expect it to approve at most
        // 1000.00.
        PayCardCommonUtils.init(context, "10.8.0.9", PlatformType.PAX.value)
        val sale = pay("o5", 120000, 1000)
        assertTrue(sale.ok)
        // 120000 plus 1000 in hundredths is requested as "1210.00". 1000.00 is approved, so
        // 1210.00 - 1000.00 leaves "210.00" due. The base is the approved 1000.00 less the 10.00
        // tip, which gives "990.00".
        assertEquals("1210.00", sale.bean!!.requestedAmount)
        assertEquals("1000.00", sale.bean.approvedAmount)
        assertEquals("210.00", sale.bean.amountDue)
        assertEquals("990.00", sale.bean.baseAmount)
        assertFalse(sale.bean.isPayComplete())
        val declined = pay("o6", 500, 0)
        assertFalse(declined.ok)
        // A declined sale is expected to leave no pending entry behind.
        assertTrue(PayPAXUtils.errorTransMap.isEmpty())
    }

    @Test
    fun batchAllSettlesEachPaxDeviceInTurn() {
        // A completed sale first, so the batch has something to settle.
        pay("o7", 300, 0)
        val devices = mutableListOf(PaymentDevice(PaymentDevice.PAX_S300, ip, "SN1"), PaymentDevice(PaymentDevice.PAX_S300, "10.8.0.2", "SN2"))
        val results = await<MutableList<MultiBatchResultBean>> { done -> PayCardCommonUtils.toBatchAll(context, devices) { done(it) } }
        // Results come back in the order of the device list.
        assertEquals(listOf(ip, "10.8.0.2"), results.map { it.cardResult?.paymentDeviceIp })
        assertTrue(results.all { it.success })
        // The test expects toBatchAll to empty the list it was given, so a caller cannot reuse
        // that list afterwards.
        assertTrue(devices.isEmpty())
    }
}
