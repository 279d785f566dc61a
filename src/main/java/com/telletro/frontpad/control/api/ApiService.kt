/*
 * Retrofit interface for the merchant endpoints; its relative paths resolve against the base URL
 * of the Retrofit instance that creates it, and every reply is wrapped in BaseResponse. Suspend
 * methods return the decoded body or throw, an HTTP error status as HttpException and a network
 * failure as IOException. Flow methods depend on a call adapter for Flow being installed on that
 * Retrofit instance.
 */
package com.telletro.frontpad.control.api

import com.telletro.frontpad.data.entity.AccountEntity
import com.telletro.frontpad.data.entity.MemberInfoVo
import com.telletro.frontpad.data.entity.MerchantMemberVo
import com.telletro.frontpad.data.entity.MerchantShopBean
import com.telletro.frontpad.data.entity.PointsSettingVO
import com.telletro.frontpad.transfer.http.BaseResponse
import com.telletro.frontpad.transfer.http.request.ReqLogin
import com.telletro.frontpad.transfer.http.request.ReqRegisterMember
import com.telletro.frontpad.transfer.http.request.ReqUpgradeDetail
import com.telletro.frontpad.transfer.http.request.ReqUploadDevicesAppVersionInfo
import com.telletro.frontpad.transfer.http.response.ResHostDeviceBean
import com.telletro.frontpad.transfer.http.response.UpgradeDetailBean
import com.telletro.frontpad.util.payment1.codepay.CodePayInfo
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The merchant cloud API (HttpHelper.apiBaseUrl).
 */
interface ApiService {
    @GET("merchant/checkPin")
    suspend fun checkPin(@Query("pinCode") pin: String): BaseResponse<AccountEntity?>

    @GET("merchant/shop")
    fun getMerchantShop(@Query("shopId") shopId: String): Flow<BaseResponse<MerchantShopBean?>>

    @GET("merchant/hostDevice")
    suspend fun getServerIpBySid(@Query("sid") sid: String, @Query("shopId") shopId: String): BaseResponse<ResHostDeviceBean?>

    /**
     * Same endpoint as uploadDeviceAppVersion below, as a suspend call with nullable data.
     */
    @POST("device/appVersion")
    suspend fun uploadDevicesAppVersionInfo(@Body info: ReqUploadDevicesAppVersionInfo): BaseResponse<Any?>

    /**
     * Flow form of the call above, typed with non-null Any.
     */
    @POST("device/appVersion")
    fun uploadDeviceAppVersion(@Body info: ReqUploadDevicesAppVersionInfo): Flow<BaseResponse<Any>>

    @POST("app/upgradeDetail")
    fun getUpgradeDetail(@Body req: ReqUpgradeDetail): Flow<BaseResponse<UpgradeDetailBean>>

    /**
     * A null merchantId is left out of the query string, as Retrofit drops null query values.
     */
    @GET("codepay/info")
    fun getCodePayInfo(@Query("merchantId") merchantId: String?): Flow<BaseResponse<CodePayInfo?>?>

    /**
     * Takes a prebuilt RequestBody, so the caller chooses the serialization and content type.
     */
    @POST("codepay/info")
    fun uploadCodePayInfo(@Body body: RequestBody): Flow<BaseResponse<CodePayInfo?>?>

    @GET("member/pointsSetting")
    fun getPointsSetting(@Query("merchantId") merchantId: String): Flow<BaseResponse<PointsSettingVO>>

    @GET("member/verifyCode")
    fun sendVerifyCode(@Query("mobile") mobile: String): Flow<BaseResponse<Any?>>

    @POST("member/login")
    fun doLogin(@Body req: ReqLogin): Flow<BaseResponse<MemberInfoVo?>>

    /**
     * A GET by merchant and mobile returning MerchantMemberVo, unlike the POST doLogin, which
     * returns MemberInfoVo.
     */
    @GET("member/merchantLogin")
    fun goLogin(@Query("merchantId") merchantId: String, @Query("mobile") mobile: String): Flow<BaseResponse<MerchantMemberVo?>>

    @POST("member/register")
    fun doRegister(@Body req: ReqRegisterMember): Flow<BaseResponse<MemberInfoVo>>
}
