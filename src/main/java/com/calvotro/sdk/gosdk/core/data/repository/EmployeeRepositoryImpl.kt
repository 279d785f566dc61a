/*
 * Builds employee and employee-merchant domain objects from a cloud store and a local database
 * store. Current employee details come from the cloud when that call succeeds, and they are saved
 * to the database under the access token so a later failed call can read them back.
 * Employee-merchant data is assembled from database reads alone.
 */
package com.calvotro.sdk.gosdk.core.data.repository

import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.model.EmployeeDetailsResponse
import com.calvotro.sdk.gosdk.core.data.repository.cloud.EmployeeCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore
import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EmployeeRepositoryImpl @Inject constructor(
    cacheStorage: CacheStorage,
    private val cloudStore: EmployeeCloudStore,
    private val dbStore: EmployeeMerchantDbStore
) : BaseRepositoryImpl(cacheStorage), EmployeeRepository {

    /**
     * Both branches go through requireMerchantId, so a response without a merchant id throws
     * whether it came from the cloud or the database.
     */
    override suspend fun getCurrentEmployeeDetail(accessToken: String): Employee {
        val result = cloudStore.getCurrentEmployeeDetail()
        val ex = result.exceptionOrNull()
        if (ex == null) {
            val response = result.getOrThrow()
            val merchantId = response.requireMerchantId()
            // Saving before returning is what lets the failure branch below find details for this
            // token later.
            dbStore.insertEmployeeDetailsResponse(accessToken, response, merchantId)
            return response.toEmployee(merchantId)
        } else {
            // Cloud request failed; use the locally stored details instead.
            val response = dbStore.getEmployeeDetailResponse(accessToken)
            val merchantId = response.requireMerchantId()
            return response.toEmployee(merchantId)
        }
    }

    override suspend fun getEmployeeMerchant(
        employeeId: String,
        merchantId: String
    ): EmployeeMerchant {

        // Every value here is read from the database store and nothing is fetched from the cloud,
        // so the result reflects only what earlier calls stored.
        val employeeResponse = dbStore.getEmployeeDetailResponse(employeeId, merchantId)
        val employee = employeeResponse.toEmployee(merchantId)

        val permissions = dbStore.getPermissions(employeeId, merchantId)
            .map { it.toPermission() }

        val merchantResponse = dbStore.getMerchantResponse(merchantId)
        val merchant = merchantResponse.toMerchant()
        val settings = dbStore.getMerchantSettings(merchantId)
        // The merchant is changed after mapping: settings, entitlements, terminal parameters and
        // additional charges are attached one by one from separate store reads.
        merchant.settings = settings
        merchant.entitlements = dbStore.getEntitlements(merchantId)
        merchant.terminalParameters = dbStore.getTerminalParams(merchantId).toTerminalParams()
        merchant.additionalCharges = dbStore.getAdditionalCharges(merchantId).map { it.toAdditionalCharge() }

        val token = dbStore.getEmployeeMerchantAccessToken(employeeId, merchantId)

        return EmployeeMerchant(employee, merchant, token, permissions)
    }


    override suspend fun getOAuthToken(
        clientId: String,
        clientSecret: String,
        code: String
    ): String = cloudStore.getOAuthToken(clientId, clientSecret, code)!!

    /**
     * requireNotNull throws IllegalArgumentException with this message when merchantId is null.
     */
    private fun EmployeeDetailsResponse.requireMerchantId(): String {
        return requireNotNull(this.merchantId) { "Failed to get merchantId from employee details" }
    }
}
