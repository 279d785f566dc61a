/*
 * Declares the payment calls: card tokenization, DCC rate lookup, charges, credits, voids and card
 * refunds. Charges and voids take a full @Url, so the caller picks their endpoint, while the
 * others use fixed paths. Only the rate lookup sends no application-tracker header. Each of these
 * suspend calls throws on a non-2xx status instead of returning an error object.
 */
package com.calvotro.payment.data.network.api

import com.calvotro.core.api.dcc.requests.DccRateRequest
import com.calvotro.core.api.dcc.responses.DccRateResponse
import com.calvotro.core.api.tokenrequests.TokenizeCardRequest
import com.calvotro.payment.data.network.model.CreditRequest
import com.calvotro.payment.data.network.model.CreditResponse
import com.calvotro.payment.data.network.model.PaymentRequest
import com.calvotro.payment.data.network.model.PaymentResponse
import com.calvotro.payment.data.network.model.ReversalRequest
import com.calvotro.payment.data.network.model.ReversalResponse
import com.calvotro.payment.data.network.model.VoidPaymentRequest
import com.calvotro.sdk.v3.payments.ai
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface PaymentApi {

    @POST("v3/merchants/{merchantId}/token_requests")
    suspend fun tokenizeCard(
        @Header("X-Clover-Application-Tracker") header: String?,
        @Path("merchantId") merchantId: String?,
        @Body payRequest: TokenizeCardRequest?,
    ): ai

    /**
     * The leading slash resolves this path from the host root, unlike the relative v3 and v2 paths
     * in this interface.
     */
    @POST("/v2/internal/terminal/dcc/rate_request")
    suspend fun requestDccRate(@Body dccRateRequest: DccRateRequest?): DccRateResponse

    @POST
    suspend fun makePayment(
        @Header("X-Clover-Application-Tracker") header: String?,
        @Header("X-Clover-Pay-Testing") testHeader: Boolean?,
        @Url url: String?,
        @Body payRequest: PaymentRequest?,
    ): PaymentResponse

    @POST("v2/credit")
    suspend fun submitCredit(
        @Header("X-Clover-Application-Tracker") header: String?,
        @Body creditRequest: CreditRequest?,
    ): CreditResponse

    /**
     * Returns Unit, so success means only that no exception was thrown.
     */
    @POST
    suspend fun voidPayment(
        @Header("X-Clover-Application-Tracker") header: String?,
        @Url url: String?,
        @Body voidPaymentRequest: VoidPaymentRequest?,
    )


    /**
     * Both path arguments are non-null, so Kotlin rejects null ids at the call site before
     * Retrofit builds the URL.
     */
    @POST("v2/merchant/{merchantId}/payments/{paymentId}/refund_card")
    suspend fun refundPayment(
        @Header("X-Clover-Application-Tracker") header: String?,
        @Path("merchantId") merchantId: String,
        @Path("paymentId") paymentId: String,
        @Body reversalRequest: ReversalRequest?,
    ): ReversalResponse
}
