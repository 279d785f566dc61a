/*
 * Checks the mappers and error-body models that turn card reads, tokenize and gift card requests,
 * gateway errors and kernel capture data into the engine's types. Each check feeds hand-built
 * input and compares exact fields. Jackson parses the error bodies straight from JSON strings. The
 * card entries come from a helper that sets only the POS entry mode and the first CVM result byte.
 */
package com.calvotro.payment

import android.app.Application
import com.calvotro.core.EntryType
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.terminal.fd40.TransactionData
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.converter2.PaymentMapper as ClientMapper
import com.calvotro.payment.data.network.model.PaymentErrorResponse
import com.calvotro.payment.data.network.model.nexo.NexoPaymentErrorResponse
import com.calvotro.payment.model.CardHolderInfo
import com.calvotro.payment.model.EntryData
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OtherInfo
import com.calvotro.payment.model.Swipe
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TransactionType
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import com.calvotro.sdk.v3.payment.client.model.FlowType
import com.calvotro.sdk.v3.payment.client.model.ProcessingInfo
import com.calvotro.sdk.v3.payments.m
import com.calvotro.sdk.v3.payments.n
import com.calvotro.sdk.v3.payments.o
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentDataMappingTest {

    /**
     * A merchant with country US and its gateway fields filled, handed to the tokenize mapper.
     */
    private val merchant = Merchant2(
        "M1", "Cafe",
        Merchant2.Address2(null, null, null, null, "US", null, null),
        emptyMap(),
        Merchant2.GateWay("T1", true, true, false, false, null, null, null, "ipg"),
        null,
        Merchant2.Properties2("USD", true, 0L, 15, false, false, null, null, false),
        emptyList()
    )

    /**
     * Only the first of the three CVM result bytes varies; the other two stay zero.
     */
    private fun entry(posEntryMode: String, cvm: Int) = EntryData().apply {
        this.posEntryMode = posEntryMode
        cvmResults = byteArrayOf(cvm.toByte(), 0, 0)
    }

    @Test
    fun saleCardIsMappedFromThePosEntryModeAndTheCvmResults() {
        // The test pairs entry mode 05 and CVM byte 0x1e with EMV_OFFLINE_APPROVED and SIGNATURE,
        // and expects the cardholder name to be carried over.
        val chip = PaymentMapper.toTransactionData(CardHolderInfo("A B"), OtherInfo(), entry("05", 0x1e), TransactionType.SALE, true)
        assertEquals(TransactionData.TxResult.EMV_OFFLINE_APPROVED, chip.txResult)
        assertEquals(TransactionData.CvmResult.SIGNATURE, chip.cvmResult)
        assertEquals("A B", chip.iccCardholderName)

        // Mode 07 with CVM byte 0x01 is expected to map to RFID_GO_ONLINE with a DEVICE result,
        // even with no cardholder or other info.
        val tap = PaymentMapper.toTransactionData(null, null, entry("07", 0x01), TransactionType.SALE, false)
        assertEquals(TransactionData.TxResult.RFID_GO_ONLINE, tap.txResult)
        assertEquals(TransactionData.CvmResult.DEVICE, tap.cvmResult)

        // With no entry data at all, the result is MANUAL and no CVM result is set.
        val keyedCredit = PaymentMapper.toTransactionData(null, null, null, TransactionType.CREDIT, false)
        assertEquals(TransactionData.TxResult.MANUAL, keyedCredit.txResult)
        assertNull(keyedCredit.cvmResult)
    }

    @Test
    fun tokenizeRequestSplitsTheExpiryAndKeepsEachCardField() {
        val request = TokenizeCardRequest2(true, false, "ENC", null, "4242", "424242", "0427", "123", CardType.VISA, "KEY1")
        // Worked example: expiry 0427 gives month 04 and year 2027, with the last two digits
        // placed after 20. The other fields pass through unchanged.
        val card = PaymentMapper.toTokenizeCardRequest(merchant, request).card
        assertEquals("04", card.expMonth)
        assertEquals("2027", card.expYear)
        assertEquals("123", card.cvv)
        assertEquals("4242", card.last4)
        assertEquals("424242", card.first6)
        assertEquals("KEY1", card.transarmorKeyId)
        assertEquals("ENC", card.encryptedTrack2)
    }

    @Test
    fun giftCardAnswerMapsItsResultToAPaymentStatus() {
        // The test expects the request built here to give the KEYED entry type.
        val keyed = o().a(m().b("6006491234").a(true))
        // A SUCCESS result is expected to give status PAID, a record in state PAID, and first6
        // copied from cardTransaction.
        val paid = PaymentMapper.toGiftCardAuthResponse(keyed,
            n("""{"amount":500,"payment":{"id":"P1","amount":500,"createdTime":1,"result":"SUCCESS","cardTransaction":{"first6":"600649"}}}"""))
        assertEquals(PaymentStatus.PAID, paid.status)
        assertEquals(EntryType.KEYED.name, paid.cardData!!.entryType)
        assertEquals(Payment.State.PAID, paid.paymentRecord!!.state)
        assertEquals("600649", paid.paymentRecord!!.card.first6)

        // A VOIDING result gives status VOIDED while the record's state stays null. This payment
        // has no cardTransaction.
        val voided = PaymentMapper.toGiftCardAuthResponse(keyed,
            n("""{"amount":500,"payment":{"id":"P2","amount":500,"createdTime":1,"result":"VOIDING"}}"""))
        assertEquals(PaymentStatus.VOIDED, voided.status)
        assertNull(voided.paymentRecord!!.state)
    }

    @Test
    fun gatewayErrorBodiesAreRead() {
        // In the plain form, message is a nested object, read into response together with its
        // clientData and extra parts.
        val plain = ObjectMapper().readValue(
            """{"code":"402","message":{"message":"Declined","gatewayResult":"DECLINED","clientData":{"gwContainer":"8A023035"},"extra":{"responseMessage":"Do not honor"}}}""",
            PaymentErrorResponse::class.java)
        assertEquals("Declined", plain.response.message)
        assertEquals("DECLINED", plain.response.gatewayResult)
        assertEquals("8A023035", plain.response.clientData!!.gwContainer)
        assertEquals("Do not honor", plain.response.extra!!.responseMessage)

        // In the nexo form, message is a JSON string embedded in the field. It still surfaces as
        // response, with clientData typed as NexoPaymentErrorResponse.ClientData.
        val nexo = ObjectMapper().readValue(
            """{"code":"05","message":"{\"message\":\"Card blocked\",\"gatewayResult\":\"DECLINED\",\"clientData\":{\"isTimeout\":true}}"}""",
            NexoPaymentErrorResponse::class.java)
        assertEquals("Card blocked", nexo.response.message)
        assertEquals(true, (nexo.response.clientData as NexoPaymentErrorResponse.ClientData).isTimeout)

        // A body with only a message string and no code still fills response.message.
        val text = ObjectMapper().readValue("""{"message":"Timeout"}""", NexoPaymentErrorResponse::class.java)
        assertEquals("Timeout", text.response.message)
    }

    @Test
    fun receiptFieldsCarryTheKernelAnswerAndTheCardPresence() {
        // The capture carries an approved kernel answer with an auth code and a TVR, and the
        // QUICK_CHIP flow type.
        val capture = CaptureRequest2().apply {
            processingInfo = ProcessingInfo().apply { authCode = "OK1234"; tvr = "0000008000"; isApproved = true }
            flowType = FlowType.QUICK_CHIP
        }
        val swipe = Swipe(null, OtherInfo(), null, CardType.VISA)
        // With a swipe and the flag true, the test expects the kernel fields copied,
        // signatureRequired true, and the fixed receipt number and cardholder name strings
        // asserted below.
        val receipt = ClientMapper.toSaleAttributes(capture, swipe, true)
        assertEquals("OK1234", receipt.authCode)
        assertEquals("0000008000", receipt.tvr)
        assertEquals(true, receipt.approved)
        assertEquals(true, receipt.signatureRequired)
        assertEquals("card_present", receipt.receiptNumber)
        assertEquals("com.calvotro.payment.core", receipt.cardholderName)

        // An empty capture with no swipe and the flag false gives no signature and a null receipt
        // number.
        val plain = ClientMapper.toSaleAttributes(CaptureRequest2(), null, false)
        assertEquals(false, plain.signatureRequired)
        assertNull(plain.receiptNumber)
    }
}
