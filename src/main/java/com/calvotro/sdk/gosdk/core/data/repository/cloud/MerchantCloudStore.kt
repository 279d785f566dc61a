/*
 * Fetches merchant data from the remote MerchantService: merchant detail, permissions, server
 * feature flags, terminal parameters, scoped settings, additional charges, entitlements and the
 * payment-allowed territory. Every method is a suspend call that hands one service request to
 * resultApiCall with the injected dispatchers, so each returns a Result. Several requests filter
 * on the name field with lists built once from enums when the store is created.
 */
package com.calvotro.sdk.gosdk.core.data.repository.cloud

import com.calvotro.sdk.gosdk.core.data.model.AdditionalChargeResponse
import com.calvotro.sdk.gosdk.core.data.model.MerchantResponse
import com.calvotro.sdk.gosdk.core.data.model.PermissionResponse
import com.calvotro.sdk.gosdk.core.data.model.TerminalParamsResponse
import com.calvotro.sdk.gosdk.core.data.net.services.MerchantService
import com.calvotro.sdk.gosdk.core.data.utils.ServicesUtil
import com.calvotro.sdk.gosdk.core.domain.model.Entitlement
import com.calvotro.sdk.gosdk.core.domain.model.IpBlock
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.core.domain.model.ServerFeatureFlag
import com.calvotro.sdk.gosdk.core.domain.model.SimplePermission
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.resultApiCall
import com.calvotro.sdk.gosdk.model.MerchantSettingName

import javax.inject.Inject

class MerchantCloudStore @Inject constructor(): BaseCloudStore() {

    /**
     * Both service fields are injected after construction, so calling any method before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dispatchers: CoroutineDispatchers

    @Inject
    lateinit var merchantService: MerchantService

    private val nameField = "name"
    /**
     * Holds the names of all MerchantSettingName constants, built once per instance and sent as
     * the name filter in getScopedSettings.
     */
    private val merchantSettingsList = MerchantSettingName.values().map { it.name }
    /**
     * Converts each SimplePermission to its complex permission and keeps that name, so for a
     * constant X the filter carries toComplexPermission(X).name rather than X.name.
     */
    private val permissionsList = SimplePermission.values().map { SimplePermission.toComplexPermission(it).name }

    suspend fun getCurrentMerchantDetail(): Result<MerchantResponse> = resultApiCall(dispatchers) {
        merchantService.getCurrentMerchantDetail()
    }

    /**
     * Requests permission sets with the expand query and a name filter over permissionsList; a
     * null elements field becomes an empty list, so a successful Result never holds null.
     */
    suspend fun getPermissions(merchantId: String): Result<List<PermissionResponse>> = resultApiCall(dispatchers) {
        merchantService.getPermissions(merchantId, ServicesUtil.getPermissionSetsExpandQuery(),
            ServicesUtil.getQueryToFilterFieldWithList(nameField, permissionsList)).elements ?: listOf()
    }

    /**
     * The name filter here is built from the caller's flags rather than an enum-derived list.
     */
    suspend fun getServerFeatureFlag(merchantId: String, flags: List<String>): Result<List<ServerFeatureFlag>> =
        resultApiCall(dispatchers) {
            merchantService.getServerFeatureFlag(
                merchantId,
                ServicesUtil.getQueryToFilterFieldWithList(
                    nameField,
                    flags
                )
            )
        }

    suspend fun getTerminalParams(): Result<TerminalParamsResponse> = resultApiCall(dispatchers) {
        merchantService.getTerminalParams()
    }

    /**
     * Uses the same null-to-empty fallback as getPermissions, filtered by the setting names from
     * merchantSettingsList.
     */
    suspend fun getScopedSettings(merchantId: String): Result<List<MerchantSetting>> = resultApiCall(dispatchers) {
        merchantService.getScopedSettings(merchantId,
            ServicesUtil.getQueryToFilterFieldWithList(nameField, merchantSettingsList)).elements ?: listOf()
    }

    suspend fun getAdditionalCharges(merchantId: String): Result<List<AdditionalChargeResponse>> =
        resultApiCall(dispatchers) {
            merchantService.getAdditionalCharges(
                merchantId
            )
        }

    /**
     * Entitlements are requested without a filter; a null elements field yields an empty list.
     */
    suspend fun getEntitlements(merchantId: String): Result<List<Entitlement>> = resultApiCall(dispatchers) {
        merchantService.getEntitlements(merchantId).elements ?: listOf()
    }

    /**
     * Calls the payment-allowed-territory endpoint and returns its body as an IpBlock.
     */
    suspend fun getIpBlockResponse(merchantId: String) : Result<IpBlock> = resultApiCall(dispatchers) {
        merchantService.getPaymentAllowedTerritory(merchantId)
    }
}
