package com.telletro.frontpad.control.api

import android.app.Application
import cloudserver.CloudServer
import com.telletro.frontpad.transfer.http.request.ReqLogin
import com.telletro.frontpad.transfer.http.request.ReqRegisterMember
import com.telletro.frontpad.transfer.http.request.ReqUploadDevicesAppVersionInfo
import com.telletro.log.http.HttpApi
import com.telletro.log.http.HttpManager
import java.net.URL
import java.nio.file.Path
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudApiTest {
    private val server = CloudServer(Path.of("stubs/cloudserver/cloud.json"), "127.0.0.2").apply { start("127.0.0.1", 0) }
    private val url = "http://127.0.0.1:${server.port()}/"

    init {
        HttpManager.init(OkHttpClient())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun merchantApiAnswersHostPinAndMemberSignIn() = runBlocking {
        val api = HttpManager.newRetrofit(url).create(ApiService::class.java)
        assertEquals("127.0.0.2", api.getServerIpBySid("sn-1", "shop-1").data!!.deviceIp)
        assertEquals("Manager", api.checkPin("1234").data!!.userName)
        assertEquals(401, api.checkPin("9999").code)
        assertEquals(400, api.doLogin(ReqLogin("1001", "2125550100", "1111")).first().code)
        assertEquals(1500, api.doLogin(ReqLogin("1001", "2125550100", "0100")).first().data!!.totalPointsDiscount)
        assertNull(api.goLogin("1001", "3105550199").first().data)
        api.doRegister(ReqRegisterMember("1001", "3105550199", firstName = "Bo")).first()
        assertEquals("Bo", api.doLogin(ReqLogin("1001", "3105550199", "0199")).first().data!!.firstName)
        assertTrue(api.uploadDevicesAppVersionInfo(ReqUploadDevicesAppVersionInfo(serialNumber = "sn-1")).isSuccess)
        assertTrue(URL(url + "device/appVersion").readText().contains("sn-1"))
    }

    @Test
    fun logUploadIsKept() = runBlocking {
        val body = """[{"tag":"pay","level":4}]""".toRequestBody("application/json".toMediaType())
        assertTrue(HttpManager.newRetrofit(url).create(HttpApi::class.java).uploadLog(body).first()!!.isSuccessful())
        assertTrue(URL(url + "common/station/log").readText().contains("\"tag\":\"pay\""))
    }
}
