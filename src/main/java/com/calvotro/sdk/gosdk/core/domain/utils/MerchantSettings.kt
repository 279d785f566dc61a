/*
 * Reads the settings of the current employee's merchant and answers typed questions about them.
 * Every lookup calls getMerchant again, which runs GetCurrentEmployeeMerchant and yields null when
 * the result is a failure. Callers therefore get defaults instead of errors. The invoice checks
 * read their dependent settings only when the invoice-number switch is on.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant
import com.calvotro.sdk.gosdk.model.MerchantSettingName

import javax.inject.Inject

class MerchantSettings @Inject constructor(
    private val getCurrentEmployeeMerchant: GetCurrentEmployeeMerchant,
) {

    private suspend fun getMerchant(): Merchant? {
        return getCurrentEmployeeMerchant.getResult().getOrNull()?.merchant
    }

    suspend fun getBooleanSetting(
        merchantSettingName: MerchantSettingName,
        fallback: Boolean = false,
    ): Boolean {
        // A missing merchant, missing settings or unmatched name returns fallback. A present value
        // goes through String.toBoolean, so only "true", in any letter case, gives true. For
        // example, "yes" gives false even when fallback is true.
        return getMerchant()?.settings?.firstOrNull { it.name == merchantSettingName.name }?.value?.toBoolean() ?: fallback
    }

    suspend fun getMerchantSetting(
        merchantSettingName: MerchantSettingName,
    ): MerchantSetting {
        // Matches on the value property of the setting name, while getBooleanSetting matches on
        // name. No match gives an empty string value.
        val value =
            getMerchant()?.settings?.firstOrNull { it.name == merchantSettingName.value }?.value
        return MerchantSetting(merchantSettingName.name, merchantSettingName.toString(), value.orEmpty())
    }

    suspend fun isCustomNameRequired(): Boolean {
        return getBooleanSetting(MerchantSettingName.NAME_FOR_CUSTOM_ITEM_REQUIRED)
    }

    suspend fun isInvoiceNumberEnabled(): Boolean {
        return getBooleanSetting(MerchantSettingName.EXTERNAL_REFERENCE_ID_ENABLED)
    }

    suspend fun isInvoiceNumberRequired(): Boolean {
        // Returns false without reading INVOICE_ID_REQUIRED when invoice numbers are off. When
        // they are on, the merchant is fetched a second time.
        return when (isInvoiceNumberEnabled()) {
            true -> getBooleanSetting(MerchantSettingName.INVOICE_ID_REQUIRED)
            false -> false
        }
    }

    suspend fun shouldUseOrderUUIDForInvoiceNumber(): Boolean {
        return when (isInvoiceNumberEnabled()) {
            true -> getBooleanSetting(MerchantSettingName.USE_ORDER_ID_AS_INVOICE)
            false -> false
        }
    }
}
