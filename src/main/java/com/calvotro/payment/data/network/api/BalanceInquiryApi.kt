/*
 * Declares one Retrofit call that posts a balance-inquiry body for a merchant and returns the
 * parsed response.
 */
package com.calvotro.payment.data.network.api

import com.calvotro.payment.data.network.model.BalanceInquiryRequest
import com.calvotro.payment.data.network.model.BalanceInquiryResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface BalanceInquiryApi {

    /**
     * The leading slash resolves from the host root and ignores any base URL path; a null
     * merchantId makes Retrofit throw before sending.
     */
    @POST("/v2/merchant/{merchantId}/balance_inquiry")
    suspend fun inquireBalance(@Header("X-Clover-Application-Tracker") applicationTrackerHeader: String?,
                               @Path ("merchantId") merchantId: String?,
                               @Body balanceInquiryRequest: BalanceInquiryRequest
    ): BalanceInquiryResponse
}
