/*
 * Room DAO for reader_data. It inherits BaseDao writes and finds one reader by serial_number,
 * returning null when none matches.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.ReaderDO

@Dao
abstract class ReaderDao : BaseDao<ReaderDO>() {

    @Query("SELECT * FROM reader_data WHERE serial_number = :serialNo LIMIT 1")
    abstract suspend fun getReader(serialNo: String): ReaderDO?

}
