/*
 * Declares suspending, merchant-scoped reads; every method takes the merchant id, and one also
 * needs an employee id.
 */
package com.calvotro.sdk.gosdk.core.domain.repository

import com.calvotro.sdk.gosdk.core.domain.model.AdditionalCharge
import com.calvotro.sdk.gosdk.core.domain.model.Entitlement
import com.calvotro.sdk.gosdk.core.domain.model.IpBlock
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.core.domain.model.Permission
import com.calvotro.sdk.gosdk.core.domain.model.ServerFeatureFlag
import com.calvotro.sdk.gosdk.core.domain.model.TerminalParameters

interface MerchantRepository: Repository {

    suspend fun getCurrentMerchantDetail(merchantId: String): Merchant
    suspend fun getEntitlements(merchantId: String): List<Entitlement>
    suspend fun getAdditionalCharges(merchantId: String): List<AdditionalCharge>
    /**
     * Takes the flag names to look up alongside the merchant id.
     */
    suspend fun getServerFeatureFlags(merchantId: String, flags: List<String>): List<ServerFeatureFlag>

    /**
     * Nullable, unlike the other reads, so callers must handle absent terminal parameters.
     */
    suspend fun getTerminalParams(merchantId: String): TerminalParameters?

    suspend fun getIpBlockResponse(merchantId: String): IpBlock

    /**
     * Permissions depend on both the employee and the merchant, so both ids are required.
     */
    suspend fun getPermissions(employeeId: String, merchantId: String): List<Permission>

    /**
     * Returns a list, so an empty result is possible rather than null.
     */
    suspend fun getScopedSettings(merchantId: String): List<MerchantSetting>
}
