/*
 * Sends locally queued requests to the service in one call, first converting each domain
 * QueuedRequestInfo into the network QueuedRequest model.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud

import com.calvotro.sdk.gosdk.core.data.model.QueuedRequest
import com.calvotro.sdk.gosdk.core.data.net.services.QueueService
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo
import com.calvotro.sdk.gosdk.core.domain.model.QueuedResponse

import io.reactivex.Observable

import javax.inject.Inject

class QueueCloudStore @Inject constructor() : BaseCloudStore() {

    @Inject
    lateinit var queueService: QueueService

    /**
     * map keeps the list's order. An empty list is not short-circuited: it is converted and handed
     * to the service like any other.
     */
    fun processQueuedRequests(
        token: String,
        merchantId: String,
        queuedRequestList: List<QueuedRequestInfo>
    ): Observable<List<QueuedResponse>> = queueService.processQueuedRequests(
        token, merchantId, queuedRequestList.map { QueuedRequest.fromQueuedInfo(it) }
    )

}
