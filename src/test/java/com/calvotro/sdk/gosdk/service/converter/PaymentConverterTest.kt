/*
 * Checks three mappings: PaymentConverter turning gateway client data into a reader result map,
 * PaymentConverter turning an EMV reader event into card payment data, and toModelPayment copying
 * nested charges, refunds and employee.
 */
package com.calvotro.sdk.gosdk.service.converter

import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.OtherInfo
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo.ReaderType
import com.calvotro.sdk.gosdk.payment.domain.model.ReaderProgressEvent
import com.calvotro.sdk.gosdk.service.mappers.toModelPayment
import com.calvotro.sdk.v3.payments.ac
import com.calvotro.sdk.v3.payments.b as Charge
import com.calvotro.sdk.v3.payments.t
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PaymentConverterTest {
    @Test
    fun gatewayContainerDecidesTheReaderResult() {
        // With PAID status the result follows the container's authorization response. 3030 gives
        // result "01" along with the issuer data, while 3130 gives "02".
        val approved = PaymentConverter.mapClientData(PaymentStatus.PAID, ClientData(gatewayContainer = "8A0230309104AABBCCDD"), null)
        assertEquals("01", approved["Result"])
        assertEquals("3030", approved["Authorization_Response"])
        assertEquals("AABBCCDD", approved["Issuer_Auth_Data"])

        val declined = PaymentConverter.mapClientData(PaymentStatus.PAID, ClientData(gatewayContainer = "8A023130"), null)
        assertEquals("02", declined["Result"])
        assertEquals("3130", declined["Authorization_Response"])

        // A VOIDED payment with no client data still gets result "02" and a fixed authorization
        // response.
        val voided = PaymentConverter.mapClientData(PaymentStatus.VOIDED, null, null)
        assertEquals("02", voided["Result"])
        assertEquals("5A33", voided["Authorization_Response"])
    }

    @Test
    fun applicationLabelIsSentAsItsTextBytesInTheIccContainer() {
        val event = ReaderProgressEvent.Builder(ReaderProgressEvent.EventType.EMV_DATA)
            .setData(hashMapOf("pan" to "4761739001010119", "application_label" to "VISA CREDIT"))
            .build()
        // The cast requires an EMV_DATA event from this reader type to map to EmvCardData. The pan
        // and the application label are the only data supplied.
        val card = PaymentConverter.emvToPaymentData(ReaderType.RP450, event, OtherInfo()) as EmvCardData
        // Tag 50, 11 bytes: "VISA CREDIT" in ASCII.
        assertTrue(card.paymentData.emvTags.uppercase().contains("500B5649534120435245444954"))
    }

    @Test
    fun mappedPaymentKeepsItsChargesAndItsRefundsWithTheirChargesAndEmployee() {
        // The mapped payment must keep charge S1 at the top level. Its single refund must keep
        // charge S2 and employee E1.
        val payment = toModelPayment(t().apply {
            additionalCharges = listOf(Charge().apply { id = "S1"; amount = 350L })
            refunds = listOf(ac().apply { id = "R1"; additionalCharges = listOf(Charge().apply { id = "S2" }); employee = com.calvotro.sdk.v3.base.b("E1") })
        })
        assertEquals(listOf("S1"), payment.additionalCharges?.map { it.id })
        val refund = payment.refunds!!.single()
        assertEquals(listOf("S2"), refund.additionalCharges?.map { it.id })
        assertEquals("E1", refund.employee?.id)
    }
}
