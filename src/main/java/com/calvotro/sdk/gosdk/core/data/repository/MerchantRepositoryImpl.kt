/*
 * Serves merchant data to the domain layer by calling MerchantCloudStore first, where each call
 * returns a Result. Most methods save a successful cloud result to EmployeeMerchantDbStore in
 * onSuccess. If the cloud call fails, they read the saved copy in getOrElse, then map the response
 * to domain models where needed. Server feature flags and IP blocks have no local copy, so their
 * failures reach the caller. cacheStorage is only passed on to BaseRepositoryImpl.
 */
package com.calvotro.sdk.gosdk.core.data.repository

import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.model.AdditionalChargeResponse
import com.calvotro.sdk.gosdk.core.data.model.PermissionResponse
import com.calvotro.sdk.gosdk.core.data.repository.cloud.MerchantCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore
import com.calvotro.sdk.gosdk.core.domain.model.AdditionalCharge
import com.calvotro.sdk.gosdk.core.domain.model.Entitlement
import com.calvotro.sdk.gosdk.core.domain.model.IpBlock
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.core.domain.model.Permission
import com.calvotro.sdk.gosdk.core.domain.model.ServerFeatureFlag
import com.calvotro.sdk.gosdk.core.domain.model.TerminalParameters
import com.calvotro.sdk.gosdk.core.domain.repository.MerchantRepository

import javax.inject.Inject
import javax.inject.Singleton

// Loads from the cloud and stores the result locally; falls back to the local copy when the cloud call fails.
@Singleton
class MerchantRepositoryImpl @Inject constructor(
    cacheStorage: CacheStorage,
    private val cloudStore: MerchantCloudStore,
    private val dbStore: EmployeeMerchantDbStore,
    ): BaseRepositoryImpl(cacheStorage),MerchantRepository {

    /**
     * The cloud call takes no id. merchantId only keys the local read used when that call fails.
     * toMerchant runs after the fallback, so both sources give the same response type.
     */
    override suspend fun getCurrentMerchantDetail(merchantId: String,): Merchant {
        return cloudStore.getCurrentMerchantDetail()
            .onSuccess { dbStore.insertMerchantResponse(it) }
            .getOrElse { dbStore.getMerchantResponse(merchantId) }
            .toMerchant()
    }

    override suspend fun getServerFeatureFlags(
        merchantId: String,
        flags: List<String>
    ): List<ServerFeatureFlag> {
       // There is no local fallback here: getOrThrow rethrows the cloud failure to the caller, and
       // nothing is saved.
       return cloudStore.getServerFeatureFlag(merchantId = merchantId, flags = flags).getOrThrow()
    }

    override suspend fun getPermissions(
        employeeId: String,
        merchantId: String
    ): List<Permission> {
        // with makes PermissionResponse's companion object the receiver so toPermissions can
        // resolve. The saved copy is keyed by employeeId and merchantId, but the cloud call uses
        // merchantId only.
        return with(PermissionResponse) {
            cloudStore.getPermissions(merchantId = merchantId)
                .onSuccess { dbStore.updatePermissions(employeeId, merchantId, permissionResponse = it) }
                .getOrElse { dbStore.getPermissions(employeeId, merchantId) }
                .toPermissions()
        }
    }

    /**
     * As with the merchant detail, the cloud call is unkeyed. The nullable result comes from
     * toTerminalParams, applied to whichever source answered.
     */
    override suspend fun getTerminalParams(merchantId: String): TerminalParameters? {
        return cloudStore.getTerminalParams()
            .onSuccess {  dbStore.updateTerminalParams(merchantId,it) }
            .getOrElse { dbStore.getTerminalParams(merchantId) }
            .toTerminalParams()
    }

    /**
     * Both sources already give MerchantSetting lists, so no conversion step follows the fallback.
     */
    override suspend fun getScopedSettings(merchantId: String): List<MerchantSetting> {
        return cloudStore.getScopedSettings(merchantId)
            .onSuccess {  dbStore.updateMerchantSettings(merchantId,it) }
            .getOrElse { dbStore.getMerchantSettings(merchantId) }
    }

    /**
     * This uses the same companion-scope pattern as getPermissions, here to reach
     * toAdditionalCharges.
     */
    override suspend fun getAdditionalCharges(merchantId: String): List<AdditionalCharge> {
        return with(AdditionalChargeResponse) {
            cloudStore.getAdditionalCharges(merchantId)
                .onSuccess {  dbStore.updateAdditionalCharge(merchantId,it) }
                .getOrElse { dbStore.getAdditionalCharges(merchantId) }
                .toAdditionalCharges()
        }
    }

    override suspend fun getEntitlements(merchantId: String): List<Entitlement>  {
        return cloudStore.getEntitlements(merchantId)
            .onSuccess {  dbStore.updateEntitlements(merchantId,it) }
            .getOrElse { dbStore.getEntitlements(merchantId) }
    }

    override suspend fun getIpBlockResponse( merchantId: String): IpBlock{
        // As with feature flags, a cloud failure is thrown and no result is saved.
        return cloudStore.getIpBlockResponse(merchantId).getOrThrow()
    }
}
