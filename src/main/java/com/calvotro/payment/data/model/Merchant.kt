/*
 * Holds a merchant's configuration as one immutable record: identity, address, tenders keyed by
 * string, gateway capabilities, an optional key, payment properties and logos. The nested data
 * classes group those values and are built together with the merchant. Options, settings, tip
 * suggestions and the loaded flag are mutable fields that are filled in after construction.
 */
package com.calvotro.payment.data.model

import com.calvotro.sdk.v3.merchant.LogoType

data class Merchant(
        val id: String,
        val name: String,
        val address: Address,
        val supportedTenders: Map<String, Tender>,
        val gatewayInfo: GateWay,
        val transarmorKey: TAKey?,
        val properties: Properties,
        val logos: List<Logo>
) {
    /**
     * These body fields are left out of the data class equals, hashCode, toString and copy, so
     * copy() returns a Merchant with them back at null and false.
     */
    var options: List<Option>? = null
    var merchantSettings: List<MerchantSetting>? = null
    var tipSuggestions: List<TipSuggestion>? = null
    /**
     * Starts false and nothing in this class sets it, so callers must set it themselves.
     */
    var isLoaded: Boolean = false

    /**
     * Every part is nullable, so any address line, the city or the zip code may be missing.
     */
    data class Address(
            val address1: String?,
            val address2: String?,
            val address3: String?,
            val city: String?,
            val country: String?,
            val state: String?,
            val zip: String?
    )

    /**
     * Tenders are stored in supportedTenders under a String key, and nothing here forces that key
     * to match the id.
     */
    data class Tender(
            val id: String,
            val labelKey: String?,
            val label: String?,
            val enabled: Boolean,
            val visible: Boolean,
            val editable: Boolean,
            val opensCashDrawer: Boolean
    )

    data class GateWay(
            val terminalId: String?,
            val supportsTip: Boolean,
            val supportTipAdjust: Boolean,
            val supportsNakedCredit: Boolean,
            val supportMultiPayToken: Boolean,
            val tokenType: String?,
            val debitKeyCode: String?,
            val sredCode: String?,
            val paymentGatewayApi: String?
    )

    /**
     * Only the two SH2 values are nullable, so a key can arrive without them while the other four
     * values are always present.
     */
    data class TAKey(
            val id: String,
            val keyPrefix: String,
            val key: String,
            val certificate: String,
            val idSH2: String?,
            val certificateSH2: String?
    )

    data class Properties(
            val defaultCurrency: String,
            val tipsEnabled: Boolean,
            val signatureThreshold: Long,
            val defaultTip: Int,
            val signatureOnPaper: Boolean,
            val cashBackEnabled: Boolean,
            val cashBackOptions: String?,
            val merchantPrivacyPolicyUrl: String?,
            val autoPrint: Boolean
    )

    data class MerchantSetting(val id : String,
                               val name : String,
                               val value : String?,
                               val category : String,
                               val readOnly : Boolean,
                               val createdTime :Long,
                               val modifiedTime : Long)

    /**
     * Percentage, amount and flatTip are each nullable, so a suggestion can carry any mix of them
     * and readers must check each one for null.
     */
    data class TipSuggestion(val id : String,
                             val name : String?,
                             val percentage : Long?,
                             val amount : Long?,
                             val isEnabled: Boolean,
                             val flatTip : Long?)

    /**
     * All three values are nullable, so a logo can lack a url, a type or a file name.
     */
    data class Logo(val url : String?,
                    val logoType : LogoType?,
                    val fileName: String?)

    // Has no fields; its value methods always throw.
    class Option {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Option) throw NullPointerException()
            return false
        }

        override fun hashCode(): Int = throw NullPointerException()

        override fun toString(): String = throw NullPointerException()
    }


}
