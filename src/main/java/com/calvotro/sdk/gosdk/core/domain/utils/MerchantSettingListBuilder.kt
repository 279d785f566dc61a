/*
 * Collects merchant settings as name-to-text pairs through chained setter calls and turns them
 * into a list of MerchantSetting objects. Each public setter converts its argument to a string and
 * passes the pair to add. Booleans become "true" or "false", and the timeout Long becomes its
 * decimal digits. add writes the pair into one shared map, and build reads that map. Setters may
 * be called in any order before build.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import com.calvotro.sdk.gosdk.core.domain.model.MerchantSetting
import com.calvotro.sdk.gosdk.model.MerchantSettingName

internal class MerchantSettingListBuilder {
    /**
     * Keyed by setting name, so setting a name twice keeps only the last value. mutableMapOf keeps
     * insertion order, so build lists each name where it was first added. For example,
     * tipsEnabled(true), offlinePayments(false), tipsEnabled(false) gives TIPS_ENABLED=false, then
     * OFFLINE_PAYMENTS=false.
     */
    private val merchantSettingNamesList: MutableMap<MerchantSettingName, String> = mutableMapOf()

    /**
     * Each setter returns this builder through apply, so calls can chain.
     */
    fun rapidDepositEnabled(enabled: Boolean) = apply { add(MerchantSettingName.RAPID_DEPOSIT_ENABLED to enabled.toString()) }

    fun merchantPrivacyPolicyUrl(url: String) = apply { add(MerchantSettingName.MERCHANT_PRIVACY_POLICY_URL to url) }

    fun paymentNoteRequired(required: Boolean) = apply { add(MerchantSettingName.PAYMENT_NOTE_REQUIRED to required.toString()) }

    fun defaultPaymentNote(defaultNote: String) = apply { add(MerchantSettingName.DEFAULT_PAYMENT_NOTE to defaultNote) }

    fun paymentNoteInstructions(paymentNoteInstructions: String) = apply { add(MerchantSettingName.PAYMENT_NOTE_INSTRUCTIONS to paymentNoteInstructions) }

    fun paymentNoteEnable(enable: Boolean) = apply { add(MerchantSettingName.ENABLE_PAYMENT_NOTE_SETTING to enable.toString()) }

    fun auditRemovedLines(audit: Boolean) = apply { add(MerchantSettingName.AUDIT_REMOVED_LINE_ITEMS to audit.toString()) }

    /**
     * Writes the EXTERNAL_REFERENCE_ID_ENABLED entry, the same name
     * MerchantSettings.isInvoiceNumberEnabled reads. The required and order-ID invoice settings
     * only count there while this one is "true".
     */
    fun invoiceNumberEnabled(enabled: Boolean) = apply { add(MerchantSettingName.EXTERNAL_REFERENCE_ID_ENABLED to enabled.toString()) }

    fun invoiceNumberRequired(required: Boolean) = apply { add(MerchantSettingName.INVOICE_ID_REQUIRED to required.toString()) }

    fun invoiceIdLabel(label: String) = apply { add(MerchantSettingName.INVOICE_ID_LABEL to label) }

    fun useOrderUUIDAsInvoiceNumber(useOrderUUID: Boolean) = apply { add(MerchantSettingName.USE_ORDER_ID_AS_INVOICE to useOrderUUID.toString()) }

    fun tipsEnabled(enabled: Boolean) = apply { add(MerchantSettingName.TIPS_ENABLED to enabled.toString()) }

    fun quickSaleModeEnabled(enabled: Boolean) = apply { add(MerchantSettingName.GO_QUICK_SALES_MODE to enabled.toString()) }

    fun newSaleInventoryImageEnabled(enabled: Boolean) = apply { add(MerchantSettingName.NEW_SALE_INVENTORY_IMAGE_ENABLED to enabled.toString()) }

    fun offlinePayments(enabled: Boolean) = apply { add(MerchantSettingName.OFFLINE_PAYMENTS to enabled.toString()) }

    /**
     * The offline limits and prompt threshold are stored exactly as given, with no parsing or
     * range check.
     */
    fun offlinePaymentsLimit(offlinePaymentsLimit: String) = apply { add(MerchantSettingName.OFFLINE_PAYMENTS_LIMIT to offlinePaymentsLimit) }

    fun offlineTotalPaymentsLimit(offlineTotalPaymentsLimit: String) = apply { add(MerchantSettingName.OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT to offlineTotalPaymentsLimit) }

    fun offlinePaymentsPromptThreshold(offlinePaymentsPromptThreshold: String) = apply { add(MerchantSettingName.OFFLINE_PAYMENTS_PROMPT_THRESHOLD to offlinePaymentsPromptThreshold) }

    fun customNameRequired(customNameRequired: Boolean) = apply { add(MerchantSettingName.NAME_FOR_CUSTOM_ITEM_REQUIRED to customNameRequired.toString()) }

    fun removeTaxEnabled(enabled: Boolean) = apply { add(MerchantSettingName.REMOVE_TAX_ENABLED to enabled.toString()) }

    fun tipSuggestionsPreTax(preTax: String) = apply { add(MerchantSettingName.TIP_SUGGESTIONS_PRE_TAX to preTax) }

    /**
     * The timeout is stored as the Long's decimal text, e.g. 15 becomes "15".
     */
    fun inactivityTimeout(timeoutInMinutes: Long) = apply { add(MerchantSettingName.GO_INACTIVITY_TIMEOUT to timeoutInMinutes.toString()) }

    fun disputesFrCaEnabled(enabled: Boolean) = apply { add(MerchantSettingName.DISPUTES_FR_CA_ENABLED to enabled.toString()) }

    private fun add(merchantSettingName: Pair<MerchantSettingName, String>) {
        merchantSettingNamesList[merchantSettingName.first] = merchantSettingName.second
    }

    /**
     * Builds a new list on each call without clearing the map, so build can run again after more
     * setters. A builder with no setters called gives an empty list. Each entry's name is the
     * key's name property.
     */
    fun build(): List<MerchantSetting> {
        return merchantSettingNamesList.map {
            MerchantSetting(
                name = it.key.name,
                value = it.value
            )
        }
    }
}
