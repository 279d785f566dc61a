package com.calvotro.payment

import android.app.Application
import com.calvotro.payment.cache.MerchantDataCache
import com.calvotro.payment.data.amount.MerchantRepository2
import com.calvotro.payment.data.cloud.MerchantRemoteSource
import com.calvotro.payment.data.service.PaymentConfigRepository
import com.calvotro.payment.data.storage.FileStorage
import com.calvotro.payment.data.tokenization.cache.MerchantCache
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.PaymentMode
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentAmountTest {

    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { self, m, args ->
            if (m.name == "equals") return@newProxyInstance self === args[0]
            (answers.toMap()[m.name] ?: throw UnsupportedOperationException(m.name))(args ?: arrayOf())
        } as T

    private val merchant = Merchant2("M1", "Cafe", Merchant2.Address2(null, null, null, null, null, null, null), emptyMap(),
        Merchant2.GateWay(null, false, false, false, false, null, null, null, null), null,
        Merchant2.Properties2("USD", false, 0L, 0, false, false, null, null, false), emptyList())

    @Test
    fun aSaleFromThePromptThresholdUpIsMarkedForTheMerchantsOfflinePrompt() {
        val repository = MerchantRepository2(MerchantRemoteSource(fake()), MerchantDataCache(FileStorage { File(".") }, ObjectMapper()),
            MerchantCache(), fake<PaymentConfigRepository>("getOfflineSettings" to { null }), Provider { "emp-7" }, Provider { "M1" })
        val params = mapOf("OFFLINE_PAYMENTS_AVAILABLE" to "1", "OFFLINE_PAYMENTS_SF_MODE_ALLOWED" to "1",
            "OFFLINE_PAYMENTS_DEFAULT_PROMPT_THRESHOLD" to "5000", "OFFLINE_PAYMENTS_DEFAULT_LIMIT" to "20000")
        val atThreshold = runBlocking { repository.authorize(params, merchant, null, 5000) }
        assertEquals(PaymentMode.STORE_N_FORWARD, atThreshold.supportedOfflineMode)
        assertTrue(atThreshold.offlinePaymentsOverPromptThreshold)
        assertEquals(20000, atThreshold.paymentAmtLimit)
        assertFalse(runBlocking { repository.authorize(params, merchant, null, 4999) }.offlinePaymentsOverPromptThreshold)
        val onDemand = runBlocking { repository.authorize(params - "OFFLINE_PAYMENTS_SF_MODE_ALLOWED", merchant, null, 4999) }
        assertEquals(PaymentMode.ON_DEMAND, onDemand.supportedOfflineMode)
    }
}
