/*
 * Declares the Retrofit endpoints for work on existing payments: batch close-out, pre-auth
 * capture, tip adjust, signatures, receipts, notes, voids and reversals, plus lookups for card BIN
 * data and surcharge zip codes. Most calls are suspend functions that return the decoded body or
 * nothing. The bucket fetch returns a Single and the note and void calls return Completable, so
 * those requests wait until a subscriber arrives. Every call sends the token as
 * X-Clover-Access-Token. Payment and order calls put the merchant id in the path, but the BIN
 * lookups send it in a header.
 */
package com.calvotro.sdk.gosdk.payment.data.service

import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.calvotro.sdk.gosdk.core.data.model.BatchRequest
import com.calvotro.sdk.gosdk.core.data.model.CapturePreAuthRequest
import com.calvotro.sdk.gosdk.core.data.model.PaymentNoteRequest
import com.calvotro.sdk.gosdk.core.data.model.SendReceiptRequest
import com.calvotro.sdk.gosdk.core.data.model.SignatureRequest
import com.calvotro.sdk.gosdk.core.data.model.VoidRequest
import com.calvotro.sdk.gosdk.model.Payment
import com.calvotro.sdk.gosdk.model.ReversalRequest
import com.calvotro.sdk.gosdk.model.ReversalResponse
import com.calvotro.sdk.gosdk.model.TipAdjustRequest
import com.calvotro.sdk.gosdk.payment.data.model.CardBinServiceRequest
import com.calvotro.sdk.gosdk.payment.data.model.CardBinServiceResponse
import com.calvotro.sdk.gosdk.payment.data.model.SignedGlobalBinBucketsResponse
import com.calvotro.sdk.gosdk.payment.domain.model.BinServiceEncryptionKey
import com.calvotro.sdk.gosdk.payment.domain.model.ZipCodeProperty
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface TransactionService {
    /**
     * Closes the merchant's current batch. The close-out options travel in BatchRequest and the
     * reply body is discarded.
     */
    @POST("companionsdk/v2/merchant/{merchantId}/orders/close_out")
    @Headers("Content-Type:application/json")
    suspend fun closeCurrentBatch(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Path("merchantId") merchantId: String,
        @Body batchRequest: BatchRequest
    )

    /**
     * The empty default map adds no query parameters. Each entry a caller passes becomes one
     * name=value pair on the URL.
     */
    @GET("companionsdk/v3/signed_global_bin_buckets")
    @Headers("Content-Type:application/json")
    fun getSignedGlobalBinBuckets(
        @Header("X-Clover-Access-Token") accessToken: String,
        @QueryMap queryMap: Map<String, String> = emptyMap()
    ): Single<SignedGlobalBinBucketsResponse>

    /**
     * Returns the updated Payment, unlike the tip adjust call below, which gives back nothing.
     */
    @POST("companionsdk/v2/merchant/{merchantId}/payments/{paymentId}/capture_preauth")
    @Headers("Content-Type:application/json")
    suspend fun capturePreAuth(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Path("merchantId") merchantId: String,
        @Path("paymentId") paymentId: String,
        @Body capturePreAuthRequest: CapturePreAuthRequest
    ): Payment

    @POST("companionsdk/v2/merchant/{merchantId}/payments/{paymentId}/tip_adjust")
    @Headers("Content-Type:application/json")
    suspend fun tipAdjustAuth(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Path("merchantId") merchantId: String,
        @Path("paymentId") paymentId: String,
        @Body tipAdjustRequest: TipAdjustRequest
    )

    /**
     * Pairs with getBinServiceResult below: both calls send the merchant id in
     * X-Clover-Merchant-Id rather than in the path.
     */
    @GET("companionsdk/binlookupservice/conf/publickey")
    @Headers("Content-Type:application/json")
    suspend fun getBinServiceEncryptionKey(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Header("X-Clover-Merchant-Id") merchantId: String
    ): BinServiceEncryptionKey

    @POST("companionsdk/binlookupservice/card_details/card")
    @Headers("Content-Type:application/json")
    suspend fun getBinServiceResult(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Header("X-Clover-Merchant-Id") merchantId: String,
        @Body request: CardBinServiceRequest
    ): CardBinServiceResponse

    /**
     * The filter is fixed in the path, so only zip codes with surchargeProhibited=true are
     * requested, and the list arrives wrapped in Elements.
     */
    @GET("companionsdk/v3/zipcode_properties?filter=surchargeProhibited=true")
    @Headers("Content-Type:application/json")
    suspend fun getZipCodeProperties(
        @Header("X-Clover-Access-Token") accessToken: String
    ): Elements<ZipCodeProperty>

    @POST("companionsdk/v2/merchant/{merchantId}/payments/{paymentId}/signature")
    @Headers("Content-Type:application/json")
    suspend fun postSignature(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Path("merchantId") merchantId: String,
        @Path("paymentId") paymentId: String,
        @Body signatureRequest: SignatureRequest
    )

    /**
     * The URL holds no merchant or payment id, so anything that identifies the payment has to
     * travel in ReversalRequest.
     */
    @POST("companionsdk/connect/go/v1/payment/reversal")
    @Headers("Content-Type:application/json")
    suspend fun reversePayment(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Body reversalRequest: ReversalRequest
    ): ReversalResponse

    @POST("companionsdk/v2/merchant/{merchantId}/orders/{orderId}/send_receipt")
    @Headers("Content-Type:application/json")
    suspend fun sendReceipt(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Path("merchantId") merchantId: String,
        @Path("orderId") orderId: String,
        @Body sendReceiptRequest: SendReceiptRequest
    )

    /**
     * Returns Completable, so the note is posted only once something subscribes to the result.
     */
    @POST("companionsdk/v2/merchant/{merchantId}/payments/{paymentId}/note")
    @Headers("Content-Type:application/json")
    fun setPaymentNote(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Path("merchantId") merchantId: String,
        @Path("paymentId") paymentId: String,
        @Body paymentNoteRequest: PaymentNoteRequest
    ): Completable

    /**
     * This path contains cos/v1/pay, so when it is sent through the client built in UtilityModule,
     * the token interceptor also adds the merchant and reseller headers.
     */
    @POST("companionsdk/cos/v1/payment/void")
    @Headers("Content-Type:application/json")
    fun voidTransaction(
        @Header("X-Clover-Access-Token") accessToken: String,
        @Body voidRequest: VoidRequest
    ): Completable

}
