/*
 * Enumerates merchant setting keys and converts them to and from strings. Each constant's value
 * equals its name, and Gson maps the same string through @SerializedName, so JSON, toString and
 * encode all give one identical key. decode goes the other way, matching any object's string form
 * without regard to case.
 */
package com.calvotro.sdk.gosdk.model

import com.google.gson.annotations.SerializedName

enum class MerchantSettingName(val value: String) {

    @SerializedName("RAPID_DEPOSIT_ENABLED") RAPID_DEPOSIT_ENABLED("RAPID_DEPOSIT_ENABLED"),
    @SerializedName("MERCHANT_PRIVACY_POLICY_URL") MERCHANT_PRIVACY_POLICY_URL("MERCHANT_PRIVACY_POLICY_URL"),
    @SerializedName("PAYMENT_NOTE_REQUIRED") PAYMENT_NOTE_REQUIRED("PAYMENT_NOTE_REQUIRED"),
    @SerializedName("DEFAULT_PAYMENT_NOTE") DEFAULT_PAYMENT_NOTE("DEFAULT_PAYMENT_NOTE"),
    @SerializedName("PAYMENT_NOTE_INSTRUCTIONS") PAYMENT_NOTE_INSTRUCTIONS("PAYMENT_NOTE_INSTRUCTIONS"),
    @SerializedName("ENABLE_PAYMENT_NOTE_SETTING") ENABLE_PAYMENT_NOTE_SETTING("ENABLE_PAYMENT_NOTE_SETTING"),
    @SerializedName("AUDIT_REMOVED_LINE_ITEMS") AUDIT_REMOVED_LINE_ITEMS("AUDIT_REMOVED_LINE_ITEMS"),
    @SerializedName("EXTERNAL_REFERENCE_ID_ENABLED") EXTERNAL_REFERENCE_ID_ENABLED("EXTERNAL_REFERENCE_ID_ENABLED"),
    @SerializedName("INVOICE_ID_REQUIRED") INVOICE_ID_REQUIRED("INVOICE_ID_REQUIRED"),
    @SerializedName("INVOICE_ID_LABEL") INVOICE_ID_LABEL("INVOICE_ID_LABEL"),
    @SerializedName("USE_ORDER_ID_AS_INVOICE") USE_ORDER_ID_AS_INVOICE("USE_ORDER_ID_AS_INVOICE"),
    @SerializedName("TIPS_ENABLED") TIPS_ENABLED("TIPS_ENABLED"),
    @SerializedName("GO_QUICK_SALES_MODE") GO_QUICK_SALES_MODE("GO_QUICK_SALES_MODE"),
    @SerializedName("NEW_SALE_INVENTORY_IMAGE_ENABLED") NEW_SALE_INVENTORY_IMAGE_ENABLED("NEW_SALE_INVENTORY_IMAGE_ENABLED"),
    @SerializedName("OFFLINE_PAYMENTS") OFFLINE_PAYMENTS("OFFLINE_PAYMENTS"),
    @SerializedName("OFFLINE_PAYMENTS_LIMIT") OFFLINE_PAYMENTS_LIMIT("OFFLINE_PAYMENTS_LIMIT"),
    @SerializedName("OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT") OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT("OFFLINE_PAYMENTS_TOTAL_PAYMENTS_LIMIT"),
    @SerializedName("OFFLINE_PAYMENTS_PROMPT_THRESHOLD") OFFLINE_PAYMENTS_PROMPT_THRESHOLD("OFFLINE_PAYMENTS_PROMPT_THRESHOLD"),
    @SerializedName("NAME_FOR_CUSTOM_ITEM_REQUIRED") NAME_FOR_CUSTOM_ITEM_REQUIRED("NAME_FOR_CUSTOM_ITEM_REQUIRED"),
    @SerializedName("REMOVE_TAX_ENABLED") REMOVE_TAX_ENABLED("REMOVE_TAX_ENABLED"),
    @SerializedName("TIP_SUGGESTIONS_PRE_TAX") TIP_SUGGESTIONS_PRE_TAX("TIP_SUGGESTIONS_PRE_TAX"),
    @SerializedName("GO_INACTIVITY_TIMEOUT") GO_INACTIVITY_TIMEOUT("GO_INACTIVITY_TIMEOUT"),
    @SerializedName("DISPUTES_FR_CA_ENABLED") DISPUTES_FR_CA_ENABLED("DISPUTES_FR_CA_ENABLED");

    /**
     * Returns the key instead of the default name, so encode and decode both work on value;
     * changing a value changes what they produce and accept.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Yields the key only for a MerchantSettingName instance; null and any other object give
         * null, even a string that names a setting.
         */
        fun encode(data: Any?): String? {
            if (data is MerchantSettingName) {
                return data.toString()
            }
            return null
        }

        /**
         * Compares lowercased string forms, so "tips_enabled" and "Tips_Enabled" both return
         * TIPS_ENABLED. Null input, or a string that matches no value, returns null rather than
         * throwing.
         */
        fun decode(data: Any?): MerchantSettingName? {
            if (data != null) {
                val code = data.toString().lowercase()
                for (e in values()) {
                    // The identity check catches an enum instance passed in directly; the string
                    // check also covers it, since its toString is value.
                    if (data === e || code == e.toString().lowercase()) {
                        return e
                    }
                }
            }
            return null
        }
    }
}
