/*
 * Gathers a merchant's profile: address, tenders keyed by id, gateway and terminal details,
 * display and payment properties, and logos. The nested classes only hold values. Several
 * read-only properties are second names for constructor values, and the mutable fields after the
 * constructor start empty or false and are filled in later.
 */
package com.calvotro.payment.model

import com.calvotro.sdk.v3.merchant.LogoType

class Merchant2(
    val id: String,
    val name: String,
    val address: Address2,
    val supportedTenders: Map<String, Tender2>,
    val gatewayInfo: GateWay,
    var transarmorKey: TAKey?,
    val properties: Properties2,
    val logos: List<Logo>
) {
    /**
     * Not constructor values: these three lists stay null until assigned, and isActive starts
     * false.
     */
    var options: List<Option>? = null
    var settings: List<MerchantSetting2>? = null
    var tipSuggestions: List<TipSuggestion>? = null
    var isActive = false

    /**
     * tenders is the same map as supportedTenders.
     */
    val tenders: Map<String, Tender2> get() = supportedTenders
    /**
     * gateway returns properties, not gatewayInfo; entry below returns gatewayInfo.
     */
    val gateway: Properties2 get() = properties
    val entry: GateWay get() = gatewayInfo

    class Option(val name: String)

    class Address2(val address1: String?, val address2: String?, val address3: String?, val city: String?,
                   val country: String?, val state: String?, val zip: String?)

    class Tender2(val id: String, val labelKey: String?, val label: String?, val enabled: Boolean,
                  val visible: Boolean, val editable: Boolean, val opensCashDrawer: Boolean) {
        /**
         * Second name for enabled.
         */
        val isEnabled: Boolean get() = enabled
    }

    class GateWay(val terminalId: String?, val supportsTip: Boolean, val supportTipAdjust: Boolean,
                  val supportsNakedCredit: Boolean, val supportMultiPayToken: Boolean, val tokenType: String?,
                  val debitKeyCode: String?, val sredCode: String?, val paymentGatewayApi: String?) {
        /**
         * gatewayType is paymentGatewayApi under another name, and supportsTipAdjust is
         * supportTipAdjust.
         */
        val gatewayType: String? get() = paymentGatewayApi
        val supportsTipAdjust: Boolean get() = supportTipAdjust
    }

    class Properties2(val defaultCurrency: String, val tipsEnabled: Boolean, val signatureThreshold: Long,
                      val defaultTip: Int, val signatureOnPaper: Boolean, val cashBackEnabled: Boolean,
                      val cashBackOptions: String?, val merchantPrivacyPolicyUrl: String?, val autoPrint: Boolean) {
        /**
         * tipEnabled and onPaperTipSignatures read tipsEnabled and signatureOnPaper.
         */
        val tipEnabled: Boolean get() = tipsEnabled
        val onPaperTipSignatures: Boolean get() = signatureOnPaper
        /**
         * Set after construction: cvmEnabled starts true, offlineEnabled starts false.
         */
        var cvmEnabled: Boolean = true
        var offlineEnabled: Boolean = false
    }

    class Logo(val url: String?, val logoType: LogoType?, val fileName: String?)

    class MerchantSetting2(val id: String, val name: String, val value: String?, val category: String,
                           val readOnly: Boolean, val createdTime: Long, val modifiedTime: Long) {
        /**
         * Second name for readOnly.
         */
        val isReadOnly: Boolean get() = readOnly
    }

    class TipSuggestion(val id: String, val name: String?, val percentage: Long?, val amount: Long?,
                        val isEnabled: Boolean, val flatTip: Long?)

    class TAKey(val id: String, val prefix: String, val key: String, val pem: String, val idSH2: String?, val pemSH2: String?) {
        /**
         * Null until assigned; not part of the constructor.
         */
        var dukptKeyCode: String? = null
    }
}
