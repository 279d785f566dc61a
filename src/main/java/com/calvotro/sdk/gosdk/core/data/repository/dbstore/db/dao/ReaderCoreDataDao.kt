/*
 * Room DAO for reader_core_data. It adds one lookup by readerType to the BaseDao writes.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.ReaderCoreDataDO

@Dao
abstract class ReaderCoreDataDao : BaseDao<ReaderCoreDataDO>() {
    /**
     * There is no LIMIT, so if several rows share a readerType, Room returns only the first.
     */
    @Query("SELECT * FROM `reader_core_data` WHERE `readerType` = :readerType")
    abstract suspend fun getCardReaderResponse(readerType: String): ReaderCoreDataDO?
}
