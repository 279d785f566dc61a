/*
 * Retrofit interface for upsell, coupon and points endpoints; every method returns a Flow of
 * BaseResponse, so it needs a Flow call adapter on the Retrofit instance. Coupon and points calls
 * identify the shop by merchantId and the member by userId, while upsell calls use shopId or a
 * request body.
 */
package com.telletro.frontpad.control.api

import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.data.entity.UpsellSettings
import com.telletro.frontpad.data.entity.online.OnlineMealVO
import com.telletro.frontpad.transfer.http.BaseResponse
import com.telletro.frontpad.transfer.http.request.ReqCancelCoupon
import com.telletro.frontpad.transfer.http.request.ReqEarnPoints
import com.telletro.frontpad.transfer.http.request.ReqGetUpsellMenu
import com.telletro.frontpad.transfer.http.request.ReqRefundPoints
import com.telletro.frontpad.transfer.http.request.ReqUseCoupon
import com.telletro.frontpad.transfer.http.request.ReqUsePoints
import com.telletro.frontpad.transfer.http.response.PageDataVo
import com.telletro.frontpad.transfer.http.response.ResQueryPoints
import com.telletro.frontpad.transfer.http.response.ResUseCoupon
import com.telletro.frontpad.transfer.http.response.ResUsePoints
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The order cloud API (HttpHelper.orderBaseUrl): upsell, coupons and member points.
 */
interface OrderApiService {
    @GET("upsell/setting")
    fun getUpsellSetting(@Query("shopId") shopId: String): Flow<BaseResponse<UpsellSettings>>

    @POST("upsell/menu")
    fun getUpsellMenu(@Body req: ReqGetUpsellMenu): Flow<BaseResponse<List<OnlineMealVO>>>

    /**
     * Paged: pageNum and pageSize go to the server as given, and the page comes back in
     * PageDataVo.
     */
    @GET("coupon/all")
    fun getAllCouponList(@Query("merchantId") merchantId: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Flow<BaseResponse<PageDataVo<CouponVo>>>

    /**
     * Returns a plain list filtered by status, without paging.
     */
    @GET("coupon/user")
    fun getCouponList(@Query("merchantId") merchantId: String, @Query("userId") userId: String, @Query("status") status: Int): Flow<BaseResponse<List<CouponVo>>>

    /**
     * A coupon applied here is withdrawn with cancelCoupon, whose reply has no typed data.
     */
    @POST("coupon/use")
    fun useOrderCoupon(@Body req: ReqUseCoupon): Flow<BaseResponse<ResUseCoupon>>

    @POST("coupon/cancel")
    fun cancelCoupon(@Body req: ReqCancelCoupon): Flow<BaseResponse<Any?>>

    @GET("points/query")
    fun queryUserPoints(@Query("merchantId") merchantId: String, @Query("userId") userId: String): Flow<BaseResponse<ResQueryPoints>>

    /**
     * usePoints, earnPoints and refundPoints each post a request object; only usePoints returns
     * typed data.
     */
    @POST("points/use")
    fun usePoints(@Body req: ReqUsePoints): Flow<BaseResponse<ResUsePoints>>

    @POST("points/earn")
    fun earnPoints(@Body req: ReqEarnPoints): Flow<BaseResponse<Any?>>

    @POST("points/refund")
    fun refundPoints(@Body req: ReqRefundPoints): Flow<BaseResponse<Any>>
}
