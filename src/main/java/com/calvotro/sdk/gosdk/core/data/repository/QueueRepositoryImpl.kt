/*
 * Connects locally stored queued requests with the cloud. The database store supplies the pending
 * requests, removes requests by id, and records failed responses. The cloud store processes a
 * batch for a given merchant.
 */
package com.calvotro.sdk.gosdk.core.data.repository

import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.repository.cloud.QueueCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo
import com.calvotro.sdk.gosdk.core.domain.model.QueuedResponse
import com.calvotro.sdk.gosdk.core.domain.repository.QueueRepository
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class QueueRepositoryImpl @Inject constructor(
    cacheStorage: CacheStorage,
    private val cloudStore: QueueCloudStore,
    private val dbStore: QueueDbStore
) : BaseRepositoryImpl(cacheStorage),
    QueueRepository {
    /**
     * This is the only method backed by the cloud store. It returns an RxJava Observable rather
     * than suspending. The batch is passed through as given, so an empty list is sent as is.
     */
    override fun processQueuedRequests(
        merchantAccessToken: String,
        merchantId: String,
        queuedRequestInfo: List<QueuedRequestInfo>
    ): Observable<List<QueuedResponse>> {
        return cloudStore.processQueuedRequests(
            merchantAccessToken,
            merchantId,
            queuedRequestInfo
        )
    }

    override suspend fun getQueuedRequests(): List<QueuedRequestInfo> = dbStore.getQueuedRequestList()


    /**
     * Deletes by request id. Ids with no matching stored request are left for the database store
     * to handle.
     */
    override suspend fun deleteQueuedRequests(requestIds: List<String>) {
        dbStore.deleteQueuedRequests(requestIds)
    }

    /**
     * Takes the failed responses themselves rather than ids, so the database store can update each
     * request from its response.
     */
    override suspend fun updateQueuedRequestsOnFailure(failedRequestResponses: List<QueuedResponse>) {
        dbStore.updateQueuedRequestOnFailure(failedRequestResponses)
    }
}
