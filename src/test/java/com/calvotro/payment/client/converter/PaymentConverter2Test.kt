/*
 * Tests how PaymentConverter2 maps payment exceptions to SDK error results and responses, and how
 * it converts TransactionSettings to the SDK form and back. The error tests build each exception
 * directly and compare the mapped fields with the expected SDK enums. The settings tests pass a
 * value through both fromTransactionSettings overloads and check that the fields come back
 * unchanged.
 */
package com.calvotro.payment.client.converter

import com.calvotro.core.api.payments.TipMode
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.payment.error.DeviceConnectException
import com.calvotro.payment.error.ResultException
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.testMerchant
import com.calvotro.sdk.v3.payment.client.model.CardErrorCode
import com.calvotro.sdk.v3.payment.client.model.ErrorCode
import com.calvotro.sdk.v3.payment.client.model.Severity
import com.calvotro.sdk.v3.payments.am
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class PaymentConverter2Test {

    /**
     * Wraps a reader code in a TerminalException with the message reader and returns the mapped
     * result's a() value, which the tests compare with CardErrorCode.
     */
    private fun cardError(code: ErrorCode2) = PaymentConverter2.toErrorResult(TerminalException(code.code, "reader")).a()

    @Test
    fun readerCodesShareTheirCardErrors() {
        assertEquals(CardErrorCode.INSERT_CARD, cardError(ErrorCode2.x0B_INSERT_CARD))
        // Two different reader codes, x0B and x1D, give the same INSERT_CARD, so the mapping is
        // many to one.
        assertEquals(CardErrorCode.INSERT_CARD, cardError(ErrorCode2.x1D_INSERT_CARD))
        assertEquals(CardErrorCode.CARD_REMOVED, cardError(ErrorCode2.xC1_CARD_REMOVED_BEFORE_FINALIZING_TX))
        assertEquals(CardErrorCode.CANNOT_READ_CARD, cardError(ErrorCode2.xB7_OFFLINE_DECLINED))
        // A raw code 0x7E with a null message is expected to yield ERROR_NOT_DEFINED rather than
        // throw.
        assertEquals(CardErrorCode.ERROR_NOT_DEFINED, PaymentConverter2.toErrorResult(TerminalException(0x7E, null)).a())
    }

    @Test
    fun failuresGetTheirErrorCodeAndSeverity() {
        val cancelled = PaymentConverter2.toErrorResponseFrom(TerminalException(ErrorCode2.x84_CANCELLED.code, "cancelled"))
        assertEquals(ErrorCode.CANCELLED, cancelled.e())
        assertEquals(Severity.ERROR, cancelled.b())
        assertEquals("cancelled", cancelled.a())
        assertEquals(ErrorCode.TIMEOUT, PaymentConverter2.toErrorResponseFrom(ResultException(ErrorCode2.x99_TIMEOUT)).e())
        assertEquals(ErrorCode.ERROR_SECURE_BOARD_CONN_FAILED, PaymentConverter2.toErrorResponseFrom(DeviceConnectException()).e())
        // A tamper failure is the only case here expected at FATAL severity, with ERROR_GENERAL
        // and a fixed message instead of the exception's own.
        val tampered = PaymentConverter2.toErrorResponseFrom(TamperException(TamperException.TamperReason.TAMPER))
        assertEquals(Severity.FATAL, tampered.b())
        assertEquals(ErrorCode.ERROR_GENERAL, tampered.e())
        assertEquals("Transaction failed: Device Tampered, return to manufacturer", tampered.a())
    }

    @Test
    fun tipModeAndSignatureThresholdSurviveTheSdkSettings() {
        val settings = TransactionSettings().apply {
            tipMode = TipMode.ON_PAPER
            signatureThreshold = 2500L
            forceOfflinePayment = true
        }
        // fromTransactionSettings is overloaded: the inner call gives the SDK form and the outer
        // one turns it back, so each asserted field must survive both directions.
        val back = PaymentConverter2.fromTransactionSettings(PaymentConverter2.fromTransactionSettings(settings))
        assertEquals(TipMode.ON_PAPER, back.tipMode)
        assertEquals(2500L, back.signatureThreshold)
        assertEquals(true, back.forceOfflinePayment)
        // With default settings the tip mode comes back null rather than being given a default.
        assertNull(PaymentConverter2.fromTransactionSettings(PaymentConverter2.fromTransactionSettings(TransactionSettings())).tipMode)
    }

    @Test
    fun tenderOptionsAndRegionalExtrasSurviveTheJsonForm() {
        val settings = TransactionSettings().apply { tenderOptions = mapOf("tender" to "cash"); regionalExtras = mapOf("region" to "CA") }
        // Here the SDK form's d() value is passed to am's constructor before converting back, and
        // both maps are expected intact.
        val back = PaymentConverter2.fromTransactionSettings(am(PaymentConverter2.fromTransactionSettings(settings).d()))
        assertEquals(mapOf("tender" to "cash"), back.tenderOptions)
        assertEquals(mapOf("region" to "CA"), back.regionalExtras)
    }

    @Test
    fun aMerchantWithOptionsGivesATransactionRequest() {
        val merchant = testMerchant().apply { options = listOf(Merchant2.Option("TIPS")) }
        assertNotNull(PaymentConverter2.toTransactionRequest(merchant))
    }
}
