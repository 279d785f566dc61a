/*
 * Holds a locally stored merchant record and converts it to and from MerchantResponse. Responses
 * become records through fromMerchantResponse or are merged in by updateFromMerchantResponse, and
 * toMerchantResponse turns a record back. Settings, additional charges, entitlements and terminal
 * parameters are never copied from a response by these methods.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity

import com.calvotro.sdk.gosdk.android_core.model.generic.Elements
import com.calvotro.sdk.gosdk.core.data.model.AdditionalChargeResponse
import com.calvotro.sdk.gosdk.core.data.model.Address
import com.calvotro.sdk.gosdk.core.data.model.GatewayResponse
import com.calvotro.sdk.gosdk.core.data.model.MerchantPlanResponse
import com.calvotro.sdk.gosdk.core.data.model.MerchantResponse
import com.calvotro.sdk.gosdk.core.data.model.Properties
import com.calvotro.sdk.gosdk.core.data.model.Reseller
import com.calvotro.sdk.gosdk.core.data.model.TerminalParamsResponse
import com.calvotro.sdk.gosdk.core.domain.model.Entitlement
import com.calvotro.sdk.gosdk.core.domain.model.MerchantBoarding
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.model.Tender

/**
 * Only id and name are required; objects default to null and lists to empty, so a partial response
 * still yields a record.
 */
data class MerchantDO(
    val id: String,
    val name: String,

    val address: Address? = null,
    val merchantPlan: MerchantPlanResponse? = null,
    val properties: Properties? = null,
    val gateway: GatewayResponse? = null,
    val reseller: Reseller? = null,
    val merchantBoarding: MerchantBoarding? = null,
    val terminalParams: TerminalParamsResponse? = null,

    val tenders: List<Tender> = emptyList(),

    val settings: List<MerchantSetting> = emptyList(),
    val additionalCharges: List<AdditionalChargeResponse> = emptyList(),
    val entitlements: List<Entitlement> = emptyList()
) {
    /**
     * The plain tender list is wrapped in Elements, so an empty list gives an empty Elements
     * rather than null.
     */
    fun toMerchantResponse() = MerchantResponse(
        id = id,
        name = name,
        address = address,
        merchantPlan = merchantPlan,
        properties = properties,
        gateway = gateway,
        reseller = reseller,
        tenders = Elements(tenders),
        merchantBoarding = merchantBoarding
    )

    /**
     * Returns a changed copy: id, name, settings, charges, entitlements and terminal parameters
     * keep stored values, while the other fields take the response's, so a null address there
     * clears the stored one.
     */
    fun updateFromMerchantResponse(merchantResponse: MerchantResponse) =
        copy(
            name = name,
            address = merchantResponse.address,
            merchantPlan = merchantResponse.merchantPlan,
            properties = merchantResponse.properties,
            gateway = merchantResponse.gateway,
            reseller = merchantResponse.reseller,
            merchantBoarding = merchantResponse.merchantBoarding,

            tenders = merchantResponse.tenders?.elements ?: emptyList(),
        )

    companion object {
        // As in the update, null response tenders become an empty list, so a record never holds
        // null tenders.
        fun fromMerchantResponse(merchantResponse: MerchantResponse) =
            MerchantDO(
                id = merchantResponse.id,
                name = merchantResponse.name,
                address = merchantResponse.address,
                merchantPlan = merchantResponse.merchantPlan,
                properties = merchantResponse.properties,
                gateway = merchantResponse.gateway,
                reseller = merchantResponse.reseller,
                merchantBoarding = merchantResponse.merchantBoarding,

                tenders = merchantResponse.tenders?.elements ?: emptyList(),
            )
    }
}
