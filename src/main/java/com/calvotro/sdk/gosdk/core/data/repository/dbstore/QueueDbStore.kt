/*
 * Keeps a queue of outgoing requests in storage through QueueDao, running each operation inside
 * databaseCall with the injected dispatchers. New requests are stored as PENDING with zero retries
 * and a retry time of now. Failure responses raise the retry count, push out the next retry time
 * and mark a row FAILED once it exceeds 30 retries. Reads turn stored rows back into
 * QueuedRequestInfo, and deletion removes rows by id.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore

import com.calvotro.sdk.gosdk.core.data.constants.DbConstants
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.QueueDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.QueuedRequestDO
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo
import com.calvotro.sdk.gosdk.core.domain.model.QueuedResponse
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.databaseCall
import java.util.Date
import javax.inject.Inject

class QueueDbStore @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val queueDao: QueueDao,
) {
    suspend fun saveQueuedRequest(queuedRequestInfoList: List<QueuedRequestInfo>): Unit =
        databaseCall(dispatchers) {
            queuedRequestInfoList.forEach { info ->
                val qrdo = QueuedRequestDO.fromQueuedRequestInfo(info)
                qrdo.state = "PENDING"
                qrdo.retryCount = 0
                qrdo.failureReason = ""
                qrdo.updatedTimestamp = Date()
                qrdo.nextRetryTimestamp = Date()
                queueDao.insertOrUpdate(qrdo)
            }
        }

    suspend fun updateQueuedRequestOnFailure(failedRequestResponses: List<QueuedResponse>): Unit =
        databaseCall(dispatchers) {
            // Responses with a null id are dropped, and ids with no stored row are simply not
            // updated.
            val ids = ArrayList<String>()
            failedRequestResponses.forEach { response ->
                response.id?.let {
                    ids.add(it)
                }
            }
            val qrdos = queueDao.getQueueRequestByIds(ids)
            val updated = ArrayList<QueuedRequestDO>()
            qrdos.forEach { qrdo ->
                qrdo.retryCount++
                qrdo.nextRetryTimestamp = DbConstants.getNextRetryTimestamp(qrdo.retryCount.toLong())
                qrdo.updatedTimestamp = Date()
                // A count of 31 is the first to mark FAILED; the row is still saved with its new
                // timestamps.
                if (qrdo.retryCount > 30) {
                    qrdo.state = "FAILED"
                }
                updated += qrdo
            }
            // All changed rows are written in one batch call.
            queueDao.insertOrUpdate(updated)
        }

    suspend fun getQueuedRequestList(): List<QueuedRequestInfo> =
        databaseCall(dispatchers) {
            queueDao.getQueueRequests().map { it.toQueuedRequestInfo() }
        }

    suspend fun deleteQueuedRequests(requestIds: List<String>): Unit =
        databaseCall(dispatchers) {
            queueDao.deleteQueueRequests(requestIds)
        }
}
