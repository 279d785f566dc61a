/*
 * Drives DefaultAdapter against a GoSdkCloud server started from the JSON file under
 * stubs/gosdkcloud, which answers both the Retrofit services and a raw OkHttp pay call. The test
 * caches a signed-in merchant before each adapter call, and the adapter is given
 * GetCurrentEmployeeMerchant over that same employee repository. Two further tests use Robolectric
 * shadows to check how EligibilityObservable binds and unbinds its service. A last test sends a
 * call through BinHandler's proxy and stub over an in-process Binder. After each test the server
 * is stopped and the gosdk.api.url property is cleared, so neither the port nor the URL carries
 * over.
 */
package com.calvotro.sdk.gosdk.payment.data.corepayments

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import com.calvotro.payment.model.AdditionalCharge2.AdditionalChargeType2
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule
import com.calvotro.sdk.gosdk.core.data.di.modules.DatabaseModule
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule
import com.calvotro.sdk.gosdk.core.data.model.VoidRequest
import com.calvotro.sdk.gosdk.core.data.repository.CoreRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.EmployeeRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CoreCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.cloud.EmployeeCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CoreDbStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.core.domain.di.CoroutineDispatchersModule
import com.calvotro.sdk.gosdk.core.domain.model.AdditionalCharge
import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant
import com.calvotro.sdk.gosdk.payment.data.di.PaymentServiceModule
import com.calvotro.sdk.gosdk.payment.data.repository.CloverCardReaderRepositoryImpl
import com.calvotro.sdk.gosdk.payment.data.repository.TransactionRepositoryImpl
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.CardReaderCloudStore
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.TransactionCloudStore
import com.calvotro.sdk.gosdk.payment.data.repository.db.TransactionDbStore
import com.calvotro.sdk.v3.binhandler.BinHandler
import com.calvotro.sdk.v3.binhandler.BinHandlerResponse
import com.calvotro.sdk.v3.binhandler.BinRequest
import com.calvotro.sdk.v3.binhandler.ResponseType
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.order.c
import com.calvotro.sdk.v3.payment.client.emi.EligibilityObservable
import com.google.gson.JsonParser
import gosdkcloud.GoSdkCloud
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The GoSdk adapter of the payment engine: void through the cloud stand-in, and the merchant's credit surcharge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultAdapterTest {
    /**
     * Port 0 picks a free port that baseUrl() reports. The server is declared first, so it is
     * running before the Retrofit instance below reads its URL.
     */
    private val server = GoSdkCloud(Path.of("stubs/gosdkcloud/gosdk-cloud.json")).apply { start("127.0.0.1", 0) }
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchersModule().coroutineDispatchers()
    private val cache = CacheStorage()
    /**
     * One database backs the employee, merchant, key-value and sync-history DAOs. The queue uses
     * its own database.
     */
    private val db = DatabaseModule().providesCloverGOSdkDatabase(context)
    /**
     * The RxJava2 call adapter is what lets voidTransaction be awaited as a Completable. The same
     * Retrofit instance serves both the transaction service and the application service.
     */
    private val retrofit = Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    private val transactionService = PaymentServiceModule().providesTransactionService(retrofit)
    private val transactions = TransactionRepositoryImpl(cache, TransactionCloudStore().also {
        it.dispatchers = dispatchers
        it.transactionService = transactionService
    }, TransactionDbStore(dispatchers), QueueDbStore(dispatchers, DaoModule().queueDao(DatabaseModule().providesCloverGOSdkQueueDatabase(context))))
    private val employees = EmployeeRepositoryImpl(cache, EmployeeCloudStore(),
        EmployeeMerchantDbStore(dispatchers, DaoModule().employeeMerchantDao(db), DaoModule().merchantDao(db)))
    /**
     * Every collaborator shares the one cache, which is how the merchant stored by signIn reaches
     * the adapter's calls.
     */
    private val adapter = DefaultAdapter(context, transactions, EligibilityObservable(context),
        CoreRepositoryImpl(cache, CoreCloudStore(dispatchers, ServiceModule().providesApplicationService(retrofit)),
            CoreDbStore(dispatchers, DaoModule().keyValueDao(db), DaoModule().syncHistoryDao(db))),
        GetCurrentEmployeeMerchant(dispatchers, employees), CloverCardReaderRepositoryImpl(cache, CardReaderCloudStore(dispatchers)))

    @After
    fun tearDown() {
        server.stop()
        // pay sets this property just before reading EnvironmentUtil.apigeeBaseUrl. Clearing it
        // here keeps a later test from inheriting this server's URL.
        System.clearProperty("gosdk.api.url")
    }

    /**
     * Stores the employee-merchant pair under the cache key employee_merchant, with employee E1
     * belonging to the given merchant.
     */
    private fun signIn(merchant: Merchant) = employees.storeInCache("employee_merchant", EmployeeMerchant(Employee("E1", merchant.id), merchant, "token"))

    /**
     * Creates a payment on the server through its pay endpoint, bypassing the adapter, and returns
     * the id the server assigned, read from payment.id in the JSON answer. The void test needs
     * that real id.
     */
    private fun pay(amount: Long): String {
        System.setProperty("gosdk.api.url", server.baseUrl())
        val body = """{"accountId":"acct","orderId":"ORDER1","payment":{"amount":$amount,"card":{"pan":"4111111111111111"}}}"""
        val request = Request.Builder().url(EnvironmentUtil.apigeeBaseUrl + "companionsdk/cos/v1/pay")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // use closes the response. A missing body or missing payment.id fails with an exception
        // instead of returning an id.
        return OkHttpClient().newCall(request).execute().use {
            JsonParser.parseString(it.body!!.string()).asJsonObject["payment"].asJsonObject["id"].asString
        }
    }

    @Test
    fun voidIsSentToTheCloudAndAnswersForTheOrderAndPayment() {
        signIn(Merchant("GOMERCHANT01"))
        val paymentId = pay(1250)

        // The void is made for employee E1 on ORDER1 with reason USER_CANCEL. The response has to
        // echo the order, the payment and the reason name.
        val response = adapter.voidPayment(Employee2("E1"), VoidRequest2(null, "ORDER1", paymentId, VoidReason.USER_CANCEL, c()))

        assertEquals("ORDER1", response.orderId)
        assertEquals(paymentId, response.paymentId)
        assertEquals("USER_CANCEL", response.reason)
        // Voiding the same payment again straight through the service is refused with an
        // HttpException. That refusal is how the test sees that the adapter's void reached the
        // server.
        assertThrows(HttpException::class.java) {
            transactionService.voidTransaction("token", VoidRequest("ORDER1", paymentId, "USER_CANCEL")).blockingAwait()
        }
    }

    @Test
    fun onlyTheCreditSurchargeIsTakenFromTheMerchantsCharges() {
        // Merchant M1 has an INTERAC charge of 50 and a credit surcharge S1 of 350, both with the
        // flag set to true.
        signIn(Merchant("M1").apply {
            additionalCharges = listOf(AdditionalCharge("S0", "INTERAC", 50, true), AdditionalCharge("S1", "CREDIT_SURCHARGE", 350, true))
        })

        // Asking for CREDIT_SURCHARGE must return S1 with its 350 as a Long amount. Asking for
        // INTERAC gives null, even though the merchant does have an INTERAC charge.
        val surcharge = adapter.getAdditionalCharge(AdditionalChargeType2.CREDIT_SURCHARGE)!!

        assertEquals("S1", surcharge.chargeId)
        assertEquals(350L, surcharge.amount)
        assertNull(adapter.getAdditionalCharge(AdditionalChargeType2.INTERAC))
    }

    @Test
    fun emiServiceIsUnboundWhenItsProcessDies() {
        val emi = ComponentName("com.calvotro.emi", "com.calvotro.emi.EligibilityService")
        // The shadow resolves an intent with this action and package to the component and a bare
        // Binder, so bindService succeeds.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.calvotro.action.CHECK_EMI_ELIGIBILITY").setPackage("com.calvotro.emi"), emi, Binder())
        // test() subscribes, and idling the main looper delivers the pending connection callbacks.
        // Afterwards exactly one connection is bound.
        EligibilityObservable(context).connectObservable().test()
        shadowOf(Looper.getMainLooper()).idle()

        // Reporting the service as disconnected has to unbind that connection, leaving none bound.
        shadowOf(context).boundServiceConnections.single().onServiceDisconnected(emi)

        assertEquals(emptyList<ServiceConnection>(), shadowOf(context).boundServiceConnections)
    }

    @Test
    fun aRefusedEmiBindEndsTheStreamWithAnError() {
        // Once the action is declared unbindable, bindService returns false. The observable then
        // has to fail with IllegalStateException within one second instead of waiting forever.
        shadowOf(context).declareActionUnbindable("com.calvotro.action.CHECK_EMI_ELIGIBILITY")

        EligibilityObservable(context).connectObservable().test().awaitDone(1, TimeUnit.SECONDS).assertError(IllegalStateException::class.java)
    }

    @Test
    fun binHandlerServesACallFromItsProxy() {
        // The service answers by joining the request's label and value with a colon, for example
        // "BIN:411111", and marks the response as ACTIVITY_LAUNCH.
        val service = object : BinHandler.BinHandlerStub() {
            override fun handle(request: BinRequest) = BinHandlerResponse().setResponseType(ResponseType.ACTIVITY_LAUNCH).setData("${request.label}:${request.value}")
        }
        val remote = object : Binder() {
            // Forwarding every transaction to the stub from a separate Binder keeps the stub out
            // of reach of a local-interface lookup. The request and the reply therefore cross
            // through Parcels.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = service.transact(code, data, reply, flags)
        }

        val response = BinHandler.BinHandlerStub.fromBinder(remote).handle(BinRequest().setLabel("BIN").setValue(411111))

        assertEquals(ResponseType.ACTIVITY_LAUNCH, response.responseType)
        assertEquals("BIN:411111", response.data)
    }
}
