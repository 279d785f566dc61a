/*
 * Declares Retrofit endpoints for card transactions, each marked RequireAuthHeader and returning
 * an Observable of Result with PaymentResultData, which deal can route into a DataCallback.
 */
package com.telletro.frontpad.util.payment1.cardpoint.api

import com.evrivex.order.utils.payment.cardpoint.bean.CardPointPayEmvDTO
import com.telletro.frontpad.util.payment1.cardpoint.bean.PaymentResultData
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentApiService {

    /**
     * Sends the client order id and merchant id as query parameters.
     */
    @GET("/payment/transaction/rest/client/order")
    @RequireAuthHeader
    fun queryOrder(
        @Query("clientOrderId") clientOrderId: String,
        @Query("merchantId") merchantId: Int
    ): Observable<Result<PaymentResultData>>

    /**
     * Only pay takes a typed DTO, which Retrofit serializes with its configured converter.
     */
    @POST("/payment/transaction/rest/start")
    @RequireAuthHeader
    fun pay(@Body body: CardPointPayEmvDTO): Observable<Result<PaymentResultData>>

    /**
     * Void, capture and tip calls take a prebuilt RequestBody, so the caller supplies the
     * serialized content.
     */
    @POST("/payment/transaction/rest/void")
    @RequireAuthHeader
    fun voidRefund(@Body body: RequestBody): Observable<Result<PaymentResultData>>

    /**
     * Despite its name, batch posts to the capture path.
     */
    @POST("/payment/transaction/rest/capture")
    @RequireAuthHeader
    fun batch(@Body body: RequestBody): Observable<Result<PaymentResultData>>

    @POST("/payment/transaction/rest/tip/save")
    @RequireAuthHeader
    fun adjustTip(@Body body: RequestBody): Observable<Result<PaymentResultData>>
}
