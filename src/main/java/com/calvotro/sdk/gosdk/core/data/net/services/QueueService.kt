/*
 * Declares an RxJava Retrofit POST that sends a list of QueuedRequest objects as one JSON body to
 * a merchant's aggregate_request endpoint and emits the list of QueuedResponse results. The access
 * token is passed as a header on each call.
 */
package com.calvotro.sdk.gosdk.core.data.net.services

import com.calvotro.sdk.gosdk.core.data.model.QueuedRequest
import com.calvotro.sdk.gosdk.core.domain.model.QueuedResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface QueueService {

    @Headers("Content-Type:application/json")
    @POST("companionsdk/v1/merchants/{merchantId}/aggregate_request")
    fun processQueuedRequests(
        @Header("X-Clover-Access-Token") merchantToken: String,
        @Path("merchantId") merchantId: String,
        @Body queuedRequestList: List<QueuedRequest>
    ): Observable<List<QueuedResponse>>
}
