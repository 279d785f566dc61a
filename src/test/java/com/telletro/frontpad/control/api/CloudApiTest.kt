/*
 * Calls the app's Retrofit services against a CloudServer that each test instance starts on a free
 * local port, loaded from a JSON file. Each test builds its service with HttpManager.newRetrofit
 * on that server's URL. It checks answers and error codes, and reads stored uploads back with a
 * plain GET. The payment test also adds a signing interceptor and an RxJava3 call adapter to the
 * shared client. The server is stopped after every test.
 */
package com.telletro.frontpad.control.api

import android.app.Application
import cloudserver.CloudServer
import com.evrivex.order.utils.payment.cardpoint.bean.CardPointPayEmvDTO
import com.evrivex.order.utils.payment.cardpoint.bean.CardPointPayEmvDTOX
import com.telletro.frontpad.transfer.http.request.ReqLogin
import com.telletro.frontpad.transfer.http.request.ReqRegisterMember
import com.telletro.frontpad.transfer.http.request.ReqUploadDevicesAppVersionInfo
import com.telletro.frontpad.util.payment1.cardpoint.api.PaymentApiService
import com.telletro.frontpad.util.payment1.cardpoint.util.HttpSignUtils
import com.telletro.log.http.HttpApi
import com.telletro.log.http.HttpManager
import java.net.URL
import java.nio.file.Path
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudApiTest {
    /**
     * Port 0 lets the system pick a free port, which port() reads back for url; the second
     * constructor argument is the address that getServerIpBySid reports as deviceIp, as the first
     * assertion checks.
     */
    private val server = CloudServer(Path.of("stubs/cloudserver/cloud.json"), "127.0.0.2").apply { start("127.0.0.1", 0) }
    private val url = "http://127.0.0.1:${server.port()}/"

    init {
        // Runs for every test, since JUnit makes a new instance per test method, and always before
        // any newRetrofit call.
        HttpManager.init(OkHttpClient())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun merchantApiAnswersHostPinAndMemberSignIn() = runBlocking {
        val api = HttpManager.newRetrofit(url).create(ApiService::class.java)
        assertEquals("127.0.0.2", api.getServerIpBySid("sn-1", "shop-1").data!!.deviceIp)
        assertEquals("Manager", api.checkPin("1234").data!!.userName)
        // A wrong PIN comes back as a normal response with code 401, not as an exception.
        assertEquals(401, api.checkPin("9999").code)
        // The password "1111" is refused with 400, while "550100", the last six digits of the
        // phone 2125550100, signs in and carries the member's 1500 points discount.
        assertEquals(400, api.doLogin(ReqLogin("1001", "2125550100", "1111")).first().code)
        assertEquals(1500, api.doLogin(ReqLogin("1001", "2125550100", "550100")).first().data!!.totalPointsDiscount)
        // An unregistered phone yields null data; after doRegister, that phone signs in with its
        // last six digits, "550199", and returns the firstName given at registration.
        assertNull(api.goLogin("1001", "3105550199").first().data)
        api.doRegister(ReqRegisterMember("1001", "3105550199", firstName = "Bo")).first()
        assertEquals("Bo", api.doLogin(ReqLogin("1001", "3105550199", "550199")).first().data!!.firstName)
        assertTrue(api.uploadDevicesAppVersionInfo(ReqUploadDevicesAppVersionInfo(serialNumber = "sn-1")).isSuccess)
        // A GET on the same path returns what the upload stored, which shows the serial number
        // reached the server.
        assertTrue(URL(url + "device/appVersion").readText().contains("sn-1"))
    }

    @Test
    fun logUploadIsKept() = runBlocking {
        val body = json("""[{"tag":"pay","level":4}]""")
        assertTrue(HttpManager.newRetrofit(url).create(HttpApi::class.java).uploadLog(body).first()!!.isSuccessful())
        assertTrue(URL(url + "common/station/log").readText().contains("\"tag\":\"pay\""))
    }

    @Test
    fun gatewayApprovesTheSaleAndVoidsOnlyATransactionItIssued() {
        // Every request through the changed client carries a signature header built by
        // HttpSignUtils from a fresh nonce.
        HttpManager.changeOkHttpClient {
            addInterceptor { it.proceed(it.request().newBuilder().header("signature", HttpSignUtils.buildSignature(mapOf("nonce" to HttpSignUtils.generateNonce()))).build()) }
        }
        // newBuilder copies the Retrofit instance and adds the RxJava3 adapter, so the
        // PaymentApiService calls return observables that blockingFirst reads synchronously.
        val pay = HttpManager.newRetrofit(url).newBuilder().addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
            .create(PaymentApiService::class.java)
        val sale = pay.pay(CardPointPayEmvDTO(CardPointPayEmvDTOX(amount = 1250, tip = 200, track = ";4111111111111111=2512"), "c-1", 1001, null, "SN-9", "op", "Op"))
            .blockingFirst().data
        // Pairing two values lets one assertion check both: status "2" with an approved amount of
        // 1250, without the 200 tip.
        assertEquals("2" to 1250L, sale.transStatus to sale.approveAmount)
        assertEquals("411111" to "1111", sale.cardFirstNum to sale.cardLastNum)
        assertEquals(sale.serverOrderId, pay.queryOrder("c-1", 1001).blockingFirst().data.serverOrderId)
        fun void(id: String) = pay.voidRefund(json("""{"orderId":"$id","voidId":"v-1","type":1}""")).blockingFirst()
        // Voiding an order that was never sold gives 404. The first void of c-1 returns its
        // approved 1250, and a second void of the same order gives 400.
        assertEquals(404, void("c-2").code)
        assertEquals(1250L, void("c-1").data.approveAmount)
        assertEquals(400, void("c-1").code)
    }

    /**
     * Wraps a JSON string as a request body with the application/json media type for the raw-body
     * endpoints.
     */
    private fun json(s: String): RequestBody = s.toRequestBody("application/json".toMediaType())
}
