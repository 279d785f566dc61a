/*
 * Runs the card payment helper on the `CODE_PAY` platform. In order it does init, a sale, a tip
 * adjust on that sale and on an unknown id, a void, a refund, two batches and a device state
 * check. `await` turns each callback into a value; `Result` holds the callback's arguments for the
 * asserts. The default event bus is reset before the class runs and after each test, so no
 * subscriber carries over.
 */
package com.telletro.frontpad.util.payment1

import com.telletro.frontpad.data.entity.CardResultBean
import com.telletro.frontpad.data.entity.PaymentDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PayCardCommonUtilsCodePayTest {
    private val context = RuntimeEnvironment.getApplication()
    private val ip = "10.8.0.3"

    companion object {
        @JvmStatic
        @BeforeClass
        fun bus() = resetDefaultEventBus()
    }

    @After
    fun resetBus() = resetDefaultEventBus()

    /**
     * Holds one callback's arguments; `code` is null for callbacks that do not pass one.
     */
    private data class Result(val ok: Boolean, val code: String?, val msg: String?, val bean: CardResultBean?)

    @Test
    fun codePaySaleTipVoidRefundBatchAndDeviceCheckRunOnTheHandheld() {
        // The init callback's arguments are ignored; the test only waits until init has answered.
        await<Any?> { done -> PayCardCommonUtils.init(context, ip, PlatformType.CODE_PAY.value) { _, _ -> done(null) } }
        // A sale of 1250 gives a `baseAmount` of "12.5", so amounts are passed in hundredths.
        val sale = await<Result> { done ->
            PayCardCommonUtils.toPay("c1", context, "", "", 1250, 200, null, false, object : PayCardCommonUtils.PayCardCommonCallback() {
                override fun paymentComplete(success: Boolean, code: String?, msg: String?, cardResult: CardResultBean?) =
                    done(Result(success, code, msg, cardResult))
            })
        }
        assertTrue(sale.ok)
        assertEquals("12.5", sale.bean!!.baseAmount)
        // The `!!` above means a missing result bean already failed; a missing `transId` fails
        // here, before the adjust and void that need it.
        val transId = sale.bean.transId!!

        assertTrue(await<Result> { done -> PayCardCommonUtils.toAdjust(context, 300, transId, 3) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }.ok)
        // An adjust with an id the handheld does not know must report failure.
        val unknown = await<Result> { done -> PayCardCommonUtils.toAdjust(context, 300, "unknown", 3) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }
        assertFalse(unknown.ok)
        assertTrue(await<Result> { done -> PayCardCommonUtils.toVoid(context, transId, null, 3, false) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }.ok)
        assertTrue(await<Result> { done -> PayCardCommonUtils.toRefund("r1", null, context, 500, 0, false) { ok, msg, bean -> done(Result(ok, null, msg, bean)) } }.ok)
        // The second batch, run right after the first, must succeed too.
        assertTrue(await<Result> { done -> PayCardCommonUtils.toBatch(null) { ok, code, msg, bean -> done(Result(ok, code, msg, bean)) } }.ok)
        assertTrue(await<Result> { done -> PayCardCommonUtils.toBatch(null) { ok, code, msg, bean -> done(Result(ok, code, msg, bean)) } }.ok)
        // The device is a `CodePayHand` at the same address given to init, with platform type 3,
        // the same value passed to the adjust and void calls.
        assertTrue(await { done -> PayCardCommonUtils.checkPayDeviceState(context, PaymentDevice(PaymentDevice.CodePayHand, ip, "", paymentPlatformType = 3)) { done(it) } })
    }
}
