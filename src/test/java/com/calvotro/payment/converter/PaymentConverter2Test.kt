/*
 * Checks PaymentConverter2's mapping of core payment and refund records to SDK objects and back.
 * Payments pass through PaymentRecordMapper first. Refunds read a JSON transaction-info override
 * from their extra data. Robolectric runs the tests on the JVM with a plain Application instead of
 * the manifest's one.
 */
package com.calvotro.payment.converter

import android.app.Application
import com.calvotro.common.payment.PaymentRecordMapper
import com.calvotro.core.TxType
import com.calvotro.core.api.payments.PaymentRecord
import com.calvotro.core.api.payments.TransactionInfo
import com.calvotro.core.api.refunds.Refund
import com.calvotro.sdk.v3.payments.AccountType
import com.calvotro.sdk.v3.payments.CardTransactionState
import com.calvotro.sdk.v3.payments.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentConverter2Test {

    /**
     * Builds a card payment of 1500 whose isAuth is true only for PREAUTH; its extras hold one key
     * the converter keeps and one it is expected to drop.
     */
    private fun cardPayment(txType: TxType) = PaymentRecord().apply {
        id = "P1"
        amount = 1500
        card = PaymentRecord.Card().apply {
            maskedPan = "XXXXXXXXXXXX1234"
            this.txType = txType
            isAuth = txType == TxType.PREAUTH
            verificationResponses = mapOf("cvv" to "M")
            extra = mapOf("mid" to "M77", "secret" to "x")
        }
    }

    @Test
    fun preAuthCardPaymentStaysPendingWithLast4AndKnownExtras() {
        val payment = PaymentConverter2.toSdkPayment("O1", PaymentRecordMapper(cardPayment(TxType.PREAUTH)))
        assertEquals(Result.AUTH, payment.q())
        assertEquals("O1", payment.b().a())
        val card = payment.r()
        // The last four digits are cut from the masked PAN, and a pre-auth stays PENDING, whereas
        // a plain AUTH below is CLOSED with SUCCESS.
        assertEquals("1234", card.f())
        assertEquals(CardTransactionState.PENDING, card.k())
        assertEquals("M", card.l()["cvv"])
        assertEquals("M77", card.l()["mid"])
        // Only known extra keys are copied next to the verification responses, so "secret" must
        // not appear.
        assertFalse(card.l().containsKey("secret"))

        val sale = PaymentConverter2.toSdkPayment("O1", PaymentRecordMapper(cardPayment(TxType.AUTH)))
        assertEquals(Result.SUCCESS, sale.q())
        assertEquals(CardTransactionState.CLOSED, sale.r().k())
    }

    @Test
    fun refundExtraDataReplacesTheTransactionInfoAndReadsBack() {
        val refund = Refund().apply {
            amount = 500L
            paymentId = "P1"
            transactionInfo = TransactionInfo().apply { receiptNumber = "1" }
            // The JSON under "transactionInfo" wins over the refund's own TransactionInfo: receipt
            // number "1" becomes "77" and SAVINGS is added.
            refundExtraData = mapOf("transactionInfo" to """{"receiptNumber":"77","accountSelection":"SAVINGS"}""")
        }
        val sdkRefund = PaymentConverter2.toSdkRefund(refund)
        assertEquals("77", sdkRefund.t().p())
        assertEquals(AccountType.SAVINGS, sdkRefund.t().e())

        // Converting back keeps the payment id and turns the account type into its name "SAVINGS".
        val back = PaymentConverter2.toCoreRefund(sdkRefund)
        assertEquals("P1", back.paymentId)
        assertEquals("77", back.transactionInfo.receiptNumber)
        assertEquals("SAVINGS", back.transactionInfo.accountSelection)
    }

    @Test
    fun unknownAccountSelectionIsDroppedAndTheRestConverts() {
        val info = PaymentConverter2.toSdkTransactionInfo(TransactionInfo().apply {
            accountSelection = "BOGUS"
            batchNumber = "B9"
        })
        // An unrecognised account selection becomes null instead of failing the conversion, and
        // the batch number still comes through.
        assertNull(info.e())
        assertFalse(info.S())
        assertEquals("B9", info.o())
    }
}
