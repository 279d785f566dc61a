/*
 * Room DAO for employee_merchant_data. It inherits BaseDao's insert, update and insertOrUpdate,
 * and adds two suspend lookups that each return one row or null.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.EmployeeMerchantDO

@Dao
abstract class EmployeeMerchantDao : BaseDao<EmployeeMerchantDO>() {
    /**
     * Filters on both columns of the composite primary key, so at most one row can match.
     */
    @Query("SELECT * FROM employee_merchant_data WHERE employeeId = :employeeId AND merchantId = :merchantId LIMIT 1")
    abstract suspend fun getEmployeeMerchant(employeeId: String, merchantId: String): EmployeeMerchantDO?

    @Query("SELECT * FROM employee_merchant_data WHERE accessToken = :accessToken LIMIT 1")
    abstract suspend fun getEmployeeMerchant(accessToken: String): EmployeeMerchantDO?
}
