package com.calvotro.sdk.gosdk.core.data.repository.dbstore

import com.calvotro.sdk.gosdk.core.data.model.AdditionalChargeResponse
import com.calvotro.sdk.gosdk.core.data.model.EmployeeDetailsResponse
import com.calvotro.sdk.gosdk.core.data.model.MerchantResponse
import com.calvotro.sdk.gosdk.core.data.model.PermissionResponse
import com.calvotro.sdk.gosdk.core.data.model.TerminalParamsResponse
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.EmployeeMerchantDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.MerchantDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.EmployeeMerchantDO
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.MerchantDO
import com.calvotro.sdk.gosdk.core.domain.model.Entitlement
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.core.domain.model.unableToFetchEmployeeMerchantError
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.databaseCall
import javax.inject.Inject

/**
 * **EmployeeMerchantDbStore**
 *
 * This class is responsible for managing employee and merchant-related data in the underlying
 * database. It provides methods for inserting, updating, and retrieving employee-merchant
 * relationships, along with various permissions, terminal parameters, merchant settings,
 * additional charges, and entitlements to their corresponding merchants.
 *
 * @constructor Instantiated via dependency injection.
 * @property dispatchers Dispatchers for coroutine execution.
 * @property employeeMerchantDao Data access object for employee-merchant relationships.
 * @property merchantDao Data access object for merchant information.
 */
class EmployeeMerchantDbStore @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val employeeMerchantDao: EmployeeMerchantDao,
    private val merchantDao: MerchantDao
) {

    /**
     * Inserts or updates an EmployeeDetailsResponse associated with the provided access token and merchant ID.
     *
     * @param accessToken The API access token associated with the employee.
     * @param employeeDetailsResponse The EmployeeDetailsResponse object containing employee details.
     * @param merchantId The merchant ID associated with the employee.
     */

    suspend fun insertEmployeeDetailsResponse(accessToken: String, employeeDetailsResponse: EmployeeDetailsResponse, merchantId: String)  {
        databaseCall(dispatchers) {
            // The row is rebuilt from the response each time, not read first, so anything already
            // stored for this employee, such as permissions set by updatePermissions, survives
            // only if the DAO's insertOrUpdate or updateFromEmployeeInfoResponse keeps it.
            val employeeInfo = EmployeeMerchantDO(
                employeeId = employeeDetailsResponse.id,
                merchantId = merchantId,
                accessToken = accessToken
            ).updateFromEmployeeInfoResponse(employeeDetailsResponse)

            employeeMerchantDao.insertOrUpdate(employeeInfo)
        }
    }

    /**
     * Retrieves an EmployeeDetailsResponse associated with the provided access token.
     *
     * @param accessToken The API access token associated with the employee.
     * @return The EmployeeDetailsResponse object containing employee details.
     * @throws unableToFetchEmployeeMerchantError if the employee is not found.
     */
    suspend fun getEmployeeDetailResponse(accessToken: String): EmployeeDetailsResponse {
        return databaseCall(dispatchers) {
            // This lookup is keyed by the access token alone. A missing row becomes
            // unableToFetchEmployeeMerchantError instead of a null result.
            employeeMerchantDao.getEmployeeMerchant(accessToken)?.toEmployeeInfoResponse() ?: throw unableToFetchEmployeeMerchantError
        }
    }

    /**
     * Retrieves an EmployeeDetailsResponse for a specific employee and merchant combination.
     *
     * @param employeeId The ID of the employee.
     * @param merchantId The ID of the merchant.
     * @return The EmployeeDetailsResponse object containing employee details.
     * @throws unableToFetchEmployeeMerchantError if the employee-merchant combination is not found.
     */
    suspend fun getEmployeeDetailResponse(employeeId: String, merchantId: String): EmployeeDetailsResponse {
        return databaseCall(dispatchers) {
            // The lookup is keyed by the employee and merchant pair. A missing row raises the
            // shared error instead of returning null.
            employeeMerchantDao.getEmployeeMerchant(employeeId, merchantId)?.toEmployeeInfoResponse() ?: throw unableToFetchEmployeeMerchantError
        }
    }

    /**
     * Retrieves the access token associated with a specific employee and merchant combination.
     *
     * @param employeeId The ID of the employee.
     * @param merchantId The ID of the merchant.
     * @return The access token associated with the employee-merchant combination.
     * @throws unableToFetchEmployeeMerchantError if the employee-merchant combination is not found.
     */
    suspend fun getEmployeeMerchantAccessToken(employeeId: String, merchantId: String): String =
        databaseCall(dispatchers) {
            // The access token is read from the row keyed by employee and merchant. A missing row
            // produces the same error as the detail lookups.
            employeeMerchantDao.getEmployeeMerchant(employeeId, merchantId)?.accessToken ?: throw unableToFetchEmployeeMerchantError
        }

    /**
     * Updates the permissions associated with a specific employee-merchant combination.
     *
     * @param employeeId The ID of the employee.
     * @param merchantId The ID of the merchant.
     * @param permissionResponse The list of PermissionResponse objects representing the updated permissions.
     */
    suspend fun updatePermissions(employeeId: String, merchantId: String, permissionResponse: List<PermissionResponse>) =
        databaseCall(dispatchers) {
            // This is a read then write with no lock between them. If another update for the same
            // employee and merchant runs at the same time, one of the two writes can overwrite the
            // other. When the row is missing, nothing is written and no error is raised.
            employeeMerchantDao.getEmployeeMerchant(employeeId, merchantId)?.copy(
                permissions = permissionResponse
            )?.let {
                employeeMerchantDao.insertOrUpdate(it)
            }
        }

    /**
     * Retrieves the permissions associated with a specific employee-merchant combination.
     *
     * @param employeeId The ID of the employee.
     * @param merchantId The ID of the merchant.
     * @return The list of PermissionResponse objects representing the permissions.
     * @throws unableToFetchEmployeeMerchantError if the permissions or employee-merchant combination is not found.
     */
    suspend fun getPermissions(employeeId: String, merchantId: String): List<PermissionResponse> {
        return databaseCall(dispatchers) {
            // The same error is thrown whether the pair is absent or the stored permissions are
            // null, so callers cannot tell the two cases apart.
            employeeMerchantDao.getEmployeeMerchant(employeeId, merchantId)?.permissions ?: throw unableToFetchEmployeeMerchantError
        }
    }

    /**
     * Inserts or updates a MerchantResponse object associated with its ID.
     *
     * @param merchantResponse The MerchantResponse containing merchant details.
     */
    suspend fun insertMerchantResponse(merchantResponse: MerchantResponse) {
        databaseCall(dispatchers) {
            // The stored row is merged with the response rather than replaced, so fields that
            // updateFromMerchantResponse leaves alone keep their values. This covers terminal
            // params, settings, charges and entitlements written by the update methods. A fresh
            // row is built only when no row exists for this id.
            val merchantInfo = merchantDao.getMerchantInfo(merchantResponse.id)?.updateFromMerchantResponse(merchantResponse) ?: MerchantDO.fromMerchantResponse(merchantResponse)
            merchantDao.insertOrUpdate(merchantInfo)
        }
    }

    /**
     * Retrieves a MerchantResponse object associated with the provided merchant ID.
     *
     * @param merchantId The ID of the merchant to retrieve details for.
     * @return The MerchantResponse containing merchant details.
     * @throws unableToFetchEmployeeMerchantError if the merchant details are not found.
     */
    suspend fun getMerchantResponse(merchantId: String): MerchantResponse {
        return databaseCall(dispatchers) {
            // A merchant that has never been inserted raises the employee-merchant error, the same
            // one used for employee lookups.
            merchantDao.getMerchantInfo(merchantId)?.toMerchantResponse() ?: throw unableToFetchEmployeeMerchantError
        }
    }

    /**
     * Updates the TerminalParamsResponse for a specific merchant. Does nothing if the merchant is not stored.
     *
     * @param merchantId The ID of the merchant to update terminal parameters for.
     * @param terminalParamsResponse The TerminalParamsResponse containing the new terminal parameters.
     */
    suspend fun updateTerminalParams(merchantId: String, terminalParamsResponse: TerminalParamsResponse) =
        databaseCall(dispatchers) {
            // Only terminalParams is replaced through copy, so the other merchant fields keep
            // their stored values. If the merchant is missing, the call returns null and writes
            // nothing.
            merchantDao.getMerchantInfo(merchantId)?.copy(
                terminalParams = terminalParamsResponse
            )?.let {
                merchantDao.insertOrUpdate(it)
            }
        }

    /**
     * Retrieves the TerminalParamsResponse associated with a specific merchant.
     *
     * @param merchantId The ID of the merchant to retrieve terminal parameters for.
     * @return The TerminalParamsResponse containing the terminal parameters.
     * @throws unableToFetchEmployeeMerchantError if the terminal parameters or merchant details are not found.
     */
    suspend fun getTerminalParams(merchantId: String): TerminalParamsResponse {
        return databaseCall(dispatchers) {
            // The error is thrown both when no merchant row exists and when the row's
            // terminalParams is null.
            merchantDao.getMerchantInfo(merchantId)?.terminalParams ?: throw unableToFetchEmployeeMerchantError
        }
    }

    /**
     * Updates the list of MerchantSetting associated with a specific merchant. Does nothing if the merchant is not stored.
     *
     * @param merchantId The ID of the merchant to update settings for.
     * @param settings The list of MerchantSetting objects representing the settings.
     */
    suspend fun updateMerchantSettings(merchantId: String, settings: List<MerchantSetting>) {
        databaseCall(dispatchers) {
            // Only settings is replaced, so the other merchant fields keep their stored values. An
            // empty list is stored as is, which differs from a missing row, where nothing is
            // written.
            merchantDao.getMerchantInfo(merchantId)?.copy(
                settings = settings
            )?.let {
                merchantDao.insertOrUpdate(it)
            }
        }
    }

    /**
     * Retrieves the list of MerchantSetting associated with a specific merchant.
     *
     * @param merchantId The ID of the merchant to retrieve settings for.
     * @return The list of MerchantSetting objects representing the settings.
     * @throws unableToFetchEmployeeMerchantError if the settings or merchant details are not found.
     */
    suspend fun getMerchantSettings(merchantId: String): List<MerchantSetting> {
        // Unlike the update and read methods above, this read is not wrapped in databaseCall, so
        // it runs on the caller's dispatcher and its exceptions are not passed through that
        // wrapper.
        return merchantDao.getMerchantInfo(merchantId)?.settings ?: throw unableToFetchEmployeeMerchantError
    }

    /**
     * Updates the list of AdditionalChargeResponse associated with a specific merchant. Does nothing if the merchant is not stored.
     *
     * @param merchantId The ID of the merchant to update additional charges for.
     * @param additionalCharges The list of AdditionalChargeResponse objects representing the additional charges.
     */
    suspend fun updateAdditionalCharge(merchantId: String, additionalCharges: List<AdditionalChargeResponse>) {
        // This update is not wrapped in databaseCall, so the read and the write run on the
        // caller's dispatcher. Nothing is written and no error is raised when the merchant row is
        // absent.
        merchantDao.getMerchantInfo(merchantId)?.copy(
            additionalCharges = additionalCharges
        )?.let {
            merchantDao.insertOrUpdate(it)
        }
    }

    /**
     * Retrieves the list of AdditionalChargeResponse associated with a specific merchant.
     *
     * @param merchantId The ID of the merchant to retrieve additional charges for.
     * @return The list of AdditionalChargeResponse objects representing the additional charges.
     * @throws unableToFetchEmployeeMerchantError if the additional charges or merchant details are not found.
     */
    suspend fun getAdditionalCharges(merchantId: String): List<AdditionalChargeResponse> {
        // This read is not wrapped in databaseCall. The error is thrown both when no merchant row
        // exists and when the row's additionalCharges is null.
        return merchantDao.getMerchantInfo(merchantId)?.additionalCharges ?: throw unableToFetchEmployeeMerchantError
    }

    /**
     * Updates the list of Entitlement associated with a specific merchant. Does nothing if the merchant is not stored.
     *
     * @param merchantId The ID of the merchant to update entitlements for.
     * @param entitlements The list of Entitlement objects representing the entitlements.
     */
    suspend fun updateEntitlements(merchantId: String, entitlements: List<Entitlement>) {
        // This update is not wrapped in databaseCall, so the read and the write run on the
        // caller's dispatcher. A missing merchant is silently skipped, as in the other merchant
        // updates.
        merchantDao.getMerchantInfo(merchantId)?.copy(
            entitlements = entitlements
        )?.let {
            merchantDao.insertOrUpdate(it)
        }
    }

    /**
     * Retrieves the list of Entitlement associated with a specific merchant.
     *
     * @param merchantId The ID of the merchant to retrieve entitlements for.
     * @return The list of Entitlement objects representing the entitlements.
     * @throws unableToFetchEmployeeMerchantError if the entitlements or merchant details are not found.
     */
    suspend fun getEntitlements(merchantId: String): List<Entitlement> {
        // This read is not wrapped in databaseCall. The error is thrown both when no merchant row
        // exists and when the row's entitlements is null.
        return merchantDao.getMerchantInfo(merchantId)?.entitlements ?: throw unableToFetchEmployeeMerchantError
    }
}
