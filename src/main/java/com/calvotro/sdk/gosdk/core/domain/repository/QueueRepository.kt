/*
 * Declares a queue cycle: load queued requests, process them, record failures, then delete
 * finished requests by id.
 */
package com.calvotro.sdk.gosdk.core.domain.repository

import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo
import com.calvotro.sdk.gosdk.core.domain.model.QueuedResponse
import io.reactivex.Observable

interface QueueRepository: Repository {
    suspend fun getQueuedRequests(): List<QueuedRequestInfo>
    /**
     * Not suspending; results arrive through an RxJava Observable, each emission a list of
     * responses.
     */
    fun processQueuedRequests(merchantAccessToken: String, merchantId: String, queuedRequestInfo: List<QueuedRequestInfo>): Observable<List<QueuedResponse>>
    suspend fun updateQueuedRequestsOnFailure(failedRequestResponses: List<QueuedResponse>)
    suspend fun deleteQueuedRequests(requestIds: List<String>)
}
