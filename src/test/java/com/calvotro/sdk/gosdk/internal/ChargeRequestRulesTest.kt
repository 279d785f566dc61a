/*
 * Checks two mapping functions with no network, Android or reader involved: building a
 * payment-client charge request from a PayRequest, and turning payment-client card and reader
 * errors into the SDK's error model. The charge tests cover the choice between SALE and AUTH and
 * the argument checks. The error test covers how the error type, the message and the severity
 * carry over.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.internal.mappers.toChargeRequest
import com.calvotro.sdk.gosdk.internal.mappers.toCloverTransactionError
import com.calvotro.sdk.gosdk.model.PayRequest
import com.calvotro.sdk.gosdk.model.Severity
import com.calvotro.sdk.gosdk.model.TransactionErrorCode
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ChargeType
import com.calvotro.sdk.v3.payment.client.model.ErrorSeverity
import com.calvotro.sdk.v3.payment.client.model.ErrorType
import com.calvotro.sdk.v3.payment.client.model.f
import com.calvotro.sdk.v3.payment.client.model.g
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The rules a GoSdk charge request is built by, and how card and reader errors reach the app. */
class ChargeRequestRulesTest {

    @Test
    fun finalSaleCapturesWithZeroTipAndTheOrderAsReference() {
        // The arguments are the order id, a flag and the client id. The 16-character order id is
        // cut to its first 12 characters, "ORDER-123456", for the external reference, while the
        // request id keeps it whole.
        val request = PayRequest(amount = 1000, final = true).toChargeRequest("ORDER-1234567890", true, "app")
        // With final set, the charge type is SALE. Tip and tax were never set and come out as 0.
        assertEquals(ChargeType.SALE, request.chargeType)
        assertEquals(0L, request.tipAmount)
        assertEquals(0L, request.taxAmount)
        assertEquals("ORDER-123456", request.externalReferenceId)
        assertEquals("ORDER-1234567890", request.requestId)
        assertEquals("app", request.clientInfo.clientId)
    }

    @Test
    fun nonFinalChargeIsAnAuthWithoutCaptureAndTakesNoTip() {
        // With capture = false the charge type is AUTH.
        assertEquals(ChargeType.AUTH, PayRequest(amount = 500, capture = false).toChargeRequest("o", false, "app").chargeType)
        // A tip on a charge that is not final is refused with IllegalArgumentException instead of
        // producing a request.
        assertThrows(IllegalArgumentException::class.java) {
            PayRequest(amount = 500, tipAmount = 50).toChargeRequest("o", false, "app")
        }
        assertThrows(IllegalArgumentException::class.java) {
            // final together with capture = false is also refused.
            PayRequest(amount = 500, final = true, capture = false).toChargeRequest("o", false, "app")
        }
    }

    @Test
    fun cardErrorsKeepTheirTypeAndDuplicatesBecomeAnUncompletedChallenge() {
        assertEquals(TransactionErrorCode.INVALID_CVV, (f().a(ErrorType.INVALID_CVV).a("bad cvv").toCloverTransactionError() as com.calvotro.sdk.gosdk.model.CloverTransactionError).code)
        // The type alone does not decide the code: a DECLINED error whose message is "Duplicate
        // Payment" maps to UNCOMPLETED_PAYMENT_CHALLENGE.
        val duplicate = f().a(ErrorType.DECLINED).a("Duplicate Payment").toCloverTransactionError() as com.calvotro.sdk.gosdk.model.CloverTransactionError
        assertEquals(TransactionErrorCode.UNCOMPLETED_PAYMENT_CHALLENGE, duplicate.code)
        // Reader errors keep their severity, and the message is "Card Reader Error: " followed by
        // the error code's name.
        val readerError = g().a(CardErrorCode.TIMEOUT).a(ErrorSeverity.FATAL).toCloverTransactionError()
        assertEquals(Severity.FATAL, readerError.severity)
        assertEquals("Card Reader Error: TIMEOUT", readerError.message)
    }
}
