/*
 * Checks the remote key injection use case end to end. It loads the stored key code and merchant
 * id, then asks the connected reader for a key request. It sends settings, the request and the
 * reader's serial to the cloud, then writes the returned keys into the reader. The calls list
 * checks both what each step received and the order of the steps.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.fake
import com.calvotro.payment.kernelConfig
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.RkiKeyCodeAndMerchantId
import com.calvotro.payment.model.RkiRequest
import com.calvotro.payment.model.RkiResponse
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.testMerchant
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConfigureRKITest {

    /**
     * The only reader; its serial "SN1" is what the cloud lookup must receive.
     */
    private val reader = object : DeviceHandle {
        override suspend fun transferData(bytes: ByteArray?): ByteArray? = null
        override val deviceInfo = DeviceInfo2(1, 1, DeviceInfo2.ConnectionType.BLE).apply { serialNumber = "SN1" }
    }
    private val merchant = testMerchant()
    private val request = RkiRequest(nonce = "n1")
    private val keys = RkiResponse(pinKcv = "kcv")
    /**
     * Shared by both runs in the test, so the second check relies on the first run leaving exactly
     * four entries.
     */
    private val calls = mutableListOf<Any?>()

    /**
     * Each fake records into calls what it receives: queryState its second argument,
     * processPayment its third, lookupCard its first two and sendCommand all of them, while
     * loadKeys and fetchSettings record nothing.
     */
    private fun configure(devices: Flow<DeviceHandle>) = ConfigureRKI(
        fake<DeviceOperations>(
            "loadKeys" to { Single.just(RkiKeyCodeAndMerchantId("OLD", "M0")) },
            "queryState" to { a -> calls.add(a[1]); Single.just(request) },
            "sendCommand" to { a -> calls.add(a.toList()); Completable.complete() }),
        fake<PaymentService>("loadCurrentPayment" to { merchant }),
        fake<PaymentGateway>(
            "processPayment" to { a -> calls.add(a[2]); Unit },
            "fetchSettings" to {
                kernelConfig(mapOf("REGION" to "US"))
            },
            "lookupCard" to { a -> calls.add(listOf(a[0], a[1])); keys }),
        fake<DeviceManager2>("getConnectedDevices" to { devices }),
        fake<TokenService>()
    )()

    @Test
    fun readerKeyRequestGoesToCloudAndKeysBackIntoReader() {
        configure(flowOf(reader)).test().await().assertComplete()
        // The keys go to the reader with merchant id "M1" from testMerchant(), not the stored
        // "M0".
        assertEquals(listOf(RkiKeyCodeAndMerchantId("OLD", "M0"), mapOf("REGION" to "US"), listOf(request, "SN1"), listOf(reader, keys, "M1")), calls)

        val none = configure(emptyFlow()).test().await()
        // With no connected device the run fails with BondingException before any recording step,
        // so calls stays at four.
        assertTrue(none.errors().single() is BondingException)
        assertEquals(4, calls.size)
    }
}
