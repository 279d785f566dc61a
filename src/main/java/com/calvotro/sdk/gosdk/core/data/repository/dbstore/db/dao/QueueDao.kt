/*
 * Room DAO for the requestQueue table. Rows are written through BaseDao, read in full or by id,
 * and removed by id.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.QueuedRequestDO

@Dao
abstract class QueueDao : BaseDao<QueuedRequestDO>() {
    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    @Query(value = "SELECT * FROM requestQueue")
    abstract suspend fun getQueueRequests(): List<QueuedRequestDO>

    /**
     * Ids with no matching row are skipped without error.
     */
    @Query(value = "DELETE FROM requestQueue where id in (:ids)")
    abstract suspend fun deleteQueueRequests(ids: List<String>)

    @Query(value = "SELECT * FROM requestQueue where id in (:ids)")
    abstract suspend fun getQueueRequestByIds(ids: List<String>): List<QueuedRequestDO>
}
