package com.calvotro.sdk.gosdk.service.converter

import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.PaymentStatus
import org.junit.Assert.assertEquals
import org.junit.Test

class PaymentConverterTest {
    @Test
    fun gatewayContainerDecidesTheReaderResult() {
        val approved = PaymentConverter.mapClientData(PaymentStatus.PAID, ClientData(gatewayContainer = "8A0230309104AABBCCDD"), null)
        assertEquals("01", approved["Result"])
        assertEquals("3030", approved["Authorization_Response"])
        assertEquals("AABBCCDD", approved["Issuer_Auth_Data"])

        val declined = PaymentConverter.mapClientData(PaymentStatus.PAID, ClientData(gatewayContainer = "8A023130"), null)
        assertEquals("02", declined["Result"])
        assertEquals("3130", declined["Authorization_Response"])

        val voided = PaymentConverter.mapClientData(PaymentStatus.VOIDED, null, null)
        assertEquals("02", voided["Result"])
        assertEquals("5A33", voided["Authorization_Response"])
    }
}
