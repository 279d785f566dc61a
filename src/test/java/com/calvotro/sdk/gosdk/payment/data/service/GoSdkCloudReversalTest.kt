/*
 * Checks, against a local GoSdkCloud server, how reversePayment chooses between a void and a
 * refund. A payment reversed before its batch closes is voided, and reversing it again is refused.
 * After closeCurrentBatch, a reversal with an amount becomes a refund, and one that would go past
 * what is left is refused. Each test instance starts its own server, and tearDown stops it and
 * clears the gosdk.api.url property so it cannot leak into other tests.
 */
package com.calvotro.sdk.gosdk.payment.data.service

import com.calvotro.sdk.gosdk.core.data.model.BatchRequest
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.model.ReversalResult
import com.google.gson.JsonParser
import gosdkcloud.GoSdkCloud
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GoSdkCloudReversalTest {
    private val server = GoSdkCloud(Path.of("stubs/gosdkcloud/gosdk-cloud.json")).apply { start("127.0.0.1", 0) }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("gosdk.api.url")
    }

    private fun pay(amount: Long): String {
        val body = """{"accountId":"acct","orderId":"ORDER1","payment":{"amount":$amount,"card":{"pan":"4111111111111111"}}}"""
        val request = Request.Builder().url(EnvironmentUtil.apigeeBaseUrl + "companionsdk/cos/v1/pay")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject["payment"].asJsonObject["id"].asString
        }
    }

    @Test
    fun paymentIsVoidedBeforeCloseoutAndRefundedAfter() = runBlocking<Unit> {
        // Set before apigeeBaseUrl is read, both for the Retrofit base URL and for the requests in
        // pay.
        System.setProperty("gosdk.api.url", server.baseUrl())
        // No call adapter is added, so the service's methods are called as suspend functions
        // inside runBlocking.
        val transactions = Retrofit.Builder().baseUrl(EnvironmentUtil.apigeeBaseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build().create(TransactionService::class.java)

        val first = pay(1250)
        assertEquals(ReversalResult.VOID, transactions.reversePayment("token", ReversalRequest(first)).result)
        // The same payment cannot be reversed twice. The inner runBlocking is needed because
        // assertThrows takes a plain, non-suspending lambda.
        assertThrows(HttpException::class.java) { runBlocking { transactions.reversePayment("token", ReversalRequest(first)) } }

        val second = pay(2000)
        transactions.closeCurrentBatch("token", "GOMERCHANT01", BatchRequest(null))
        // The closed batch recorded by the server totals 2000, not 1250 + 2000, so the voided
        // payment is left out of it.
        assertEquals(2000L, server.batches()[0].asJsonObject["amount"].asLong)
        val refund = transactions.reversePayment("token", ReversalRequest(second, 500))
        assertEquals(ReversalResult.REFUND, refund.result)
        assertEquals(500L, refund.refund?.amount)
        // 500 of the 2000 is already refunded, so 1600 more would make 2100, more than the
        // payment, and is refused.
        assertThrows(HttpException::class.java) { runBlocking { transactions.reversePayment("token", ReversalRequest(second, 1600)) } }
    }
}
