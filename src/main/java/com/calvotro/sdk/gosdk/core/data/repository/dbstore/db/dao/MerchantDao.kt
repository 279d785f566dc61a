/*
 * Room DAO for merchant_data. It inherits BaseDao writes and looks up a single merchant by
 * merchant_id, returning null when absent.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.MerchantDO

@Dao
abstract class MerchantDao : BaseDao<MerchantDO>() {
    @Query("SELECT * FROM merchant_data WHERE merchant_id = :merchantId LIMIT 1")
    abstract suspend fun getMerchantInfo(merchantId: String): MerchantDO?
}
