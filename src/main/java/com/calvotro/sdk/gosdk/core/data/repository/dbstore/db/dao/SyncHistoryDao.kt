/*
 * Room DAO for sync_history. It fetches the row for a namespace and sync category, on top of the
 * BaseDao writes.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.SyncHistoryDO

@Dao
abstract class SyncHistoryDao : BaseDao<SyncHistoryDO>() {
    /**
     * Returns null when no row exists for this namespace and category pair.
     */
    @Query("SELECT * FROM sync_history where `nameSpace` = :nameSpace AND `syncCategory` = :category")
    abstract suspend fun getLastUpdated(nameSpace: String, category: SyncHistoryDO.SyncCategory): SyncHistoryDO?
}
