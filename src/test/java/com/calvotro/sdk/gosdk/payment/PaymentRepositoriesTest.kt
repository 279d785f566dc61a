/*
 * Exercises the payment repositories with real collaborators. An HttpServer on a free loopback
 * port records each request's path and body and answers every path with 200 and an empty JSON
 * object, while queued requests land in the store built from the SDK's queue database. Each test
 * signs in employee E1 of merchant M1 through the cache, runs a use case or repository, then
 * checks either the recorded requests or the queued rows read back by request type. JUnit builds a
 * new instance for every test, so each test gets its own server and recording list, and the After
 * hook stops that server.
 */
package com.calvotro.sdk.gosdk.payment

import android.app.Application
import com.calvotro.sdk.gosdk.android_core.model.Inventory
import com.calvotro.sdk.gosdk.android_core.model.LineItem
import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.android_core.model.enums.PriceType
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule
import com.calvotro.sdk.gosdk.core.data.di.modules.DatabaseModule
import com.calvotro.sdk.gosdk.core.data.model.BulkItemRequest
import com.calvotro.sdk.gosdk.core.data.repository.EmployeeRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.cloud.EmployeeCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore
import com.calvotro.sdk.gosdk.core.domain.di.CoroutineDispatchersModule
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestType
import com.calvotro.sdk.gosdk.payment.data.di.PaymentServiceModule
import com.calvotro.sdk.gosdk.payment.data.repository.OrderRepositoryImpl
import com.calvotro.sdk.gosdk.payment.data.repository.TransactionRepositoryImpl
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.OrderCloudStore
import com.calvotro.sdk.gosdk.payment.data.repository.cloud.TransactionCloudStore
import com.calvotro.sdk.gosdk.payment.data.repository.db.TransactionDbStore
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.CaptureSignature
import com.calvotro.sdk.gosdk.payment.domain.usecase.transactions.TipAdjustPayment
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import io.realm.RealmConfiguration
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The payment repositories: requests queued in the SDK's queue database, and cloud calls to a loopback stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentRepositoriesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchersModule().coroutineDispatchers()
    private val cache = CacheStorage()
    /**
     * The transaction repository is given this same store, so requests it queues can be read back
     * here with getQueuedRequestList.
     */
    private val queue = QueueDbStore(dispatchers, DaoModule().queueDao(DatabaseModule().providesCloverGOSdkQueueDatabase(context)))
    /**
     * Each entry is one received request as "path body". Tests compare it with an exact list, so
     * an extra or repeated call fails them.
     */
    private val requests = mutableListOf<String>()
    /**
     * Port 0 lets the system choose a free port, read back through server.address.port when the
     * Retrofit base URL is built. The second 0 is the backlog, which means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString()
            // The declared length 2 is the byte count of "{}". Every path gets this same answer,
            // so any call made through Retrofit succeeds with an empty object.
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        start()
    }
    /**
     * Only the transaction cloud store talks to the local server. Its dispatchers and service are
     * assigned as properties after construction, and that has to happen before any call uses them.
     */
    private val transactions = TransactionRepositoryImpl(cache, TransactionCloudStore().also {
        it.dispatchers = dispatchers
        it.transactionService = PaymentServiceModule().providesTransactionService(Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/").addConverterFactory(GsonConverterFactory.create()).build())
    }, TransactionDbStore(dispatchers), queue)
    /**
     * The employee repository gets no server. The signed-in employee merchant comes from the cache
     * entry stored just below.
     */
    private val employees = EmployeeRepositoryImpl(cache, EmployeeCloudStore(), EmployeeMerchantDbStore(dispatchers,
        DaoModule().employeeMerchantDao(DatabaseModule().providesCloverGOSdkDatabase(context)),
        DaoModule().merchantDao(DatabaseModule().providesCloverGOSdkDatabase(context)))).also {
        // The expected paths and queued URIs all carry M1, and they rely on this cached employee
        // merchant under the key employee_merchant.
        it.storeInCache("employee_merchant", EmployeeMerchant(Employee("E1", "M1"), Merchant("M1"), "token"))
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun tipAdjustIsPostedForTheSignedInMerchant() = runBlocking {
        // A tip of 150 on payment P1 must produce exactly one request, to the merchant's
        // tip_adjust path, whose JSON body holds both the tip and the payment id.
        TipAdjustPayment(employees, transactions).execute(TipAdjustPayment.Params("P1", 150))
        assertEquals(listOf("/companionsdk/v2/merchant/M1/payments/P1/tip_adjust {\"tip\":150,\"paymentId\":\"P1\"}"), requests)
    }

    @Test
    fun queuedSignatureAndNoteWaitInTheQueueWithTheirPaths() = runBlocking {
        val capture = CaptureSignature(employees, transactions)
        // With shouldQueue set, the signature is stored as a queued SEND_SIGNATURE row. The empty
        // request list checked below shows nothing reached the server.
        capture.execute(CaptureSignature.Params("P1", "O1", listOf(arrayOf(intArrayOf(1, 2))), shouldQueue = true))
        transactions.queuePaymentNote("M1", "E1", "O1", "P1", "no onions")

        // associateBy keeps the last row for each request type, so these checks assume a single
        // row per type.
        val queued = queue.getQueuedRequestList().associateBy { it.requestType }
        assertEquals("/v2/merchant/M1/payments/P1/signature", queued.getValue(QueuedRequestType.SEND_SIGNATURE).uri)
        val note = queued.getValue(QueuedRequestType.ADD_PAYMENT_NOTE)
        assertEquals("/v2/merchant/M1/payments/P1/note", note.uri)
        assertTrue(note.payload!!.contains("no onions"))
        assertEquals(emptyList<String>(), requests)
        // A payment id made of one space is refused with a CloverGoError whose code is 627.
        // runBlocking is nested because assertThrows takes a plain lambda, not a suspend one.
        val blank = assertThrows(CloverGoError::class.java) {
            runBlocking { capture.execute(CaptureSignature.Params(" ", "O1", emptyList())) }
        }
        assertEquals(627, blank.code)
    }

    @Test
    fun queuedOrderReplacesItsLinesWithOneLinePerUnit() = runBlocking {
        // L1 is a fixed-price item with quantity 3 and L2 a per-unit item with quantity 2.
        val order = Order(id = "O1").apply {
            setLineItems(listOf(
                LineItem().apply { id = "L1"; item = Inventory(id = "I1", priceType = PriceType.FIXED); setQuantity(3L) },
                LineItem().apply { id = "L2"; item = Inventory(id = "I2", priceType = PriceType.PER_UNIT); setQuantity(2L) }))
        }
        // queueOrder returns a Completable. blockingAwait makes all queue writes finish before the
        // rows are read.
        OrderRepositoryImpl(cache, OrderCloudStore(), queue).queueOrder("M1", "E1", order).blockingAwait()

        val queued = queue.getQueuedRequestList().associateBy { it.requestType }
        val create = queued.getValue(QueuedRequestType.CREATE_ORDER)
        // The order is created with a PUT on its own id under the v3 merchant path. Alongside it
        // the queue holds a DELETE_LINE_ITEMS row and one bulk CREATE_LINE_ITEMS row.
        assertEquals("PUT" to "/v3/merchants/M1/orders/O1", create.method to create.uri)
        assertEquals("DELETE", queued.getValue(QueuedRequestType.DELETE_LINE_ITEMS).method)
        val lines = Gson().fromJson(queued.getValue(QueuedRequestType.CREATE_LINE_ITEMS).payload, BulkItemRequest::class.java).items
        // Worked case: the fixed-price line with quantity 3 becomes three lines of quantity 1,
        // while the per-unit line keeps its quantity 2, giving 1, 1, 1, 2. All four lines carry
        // distinct ids.
        assertEquals(listOf(1L, 1L, 1L, 2L), lines.map { it.getQuantity().longValue() })
        assertEquals(4, lines.map { it.id }.toSet().size)
    }

    @Test
    fun anEmptyBinBucketTableGivesTimeZeroAsTheLatestBucketTime() {
        // A realm file that holds no bin buckets. Asking it for the latest bucket time yields 0
        // rather than an error or an empty result.
        val store = TransactionDbStore(dispatchers).apply { sgbRealmConfig = RealmConfiguration.Builder().name("no-buckets.realm").build() }
        assertEquals(0L, store.getLatestSignedGlobalBinBucketTime().blockingGet())
    }
}
