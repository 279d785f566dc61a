/*
 * Maps a merchant JSON payload into nested, immutable data classes through Jackson annotations.
 * The top-level class holds the merchant's id, name, address, settings, gateway, tenders and
 * optional logos, and each of these groups binds to its own nested class. Every class ignores JSON
 * keys it does not declare, so extra fields in the payload are skipped instead of failing the
 * parse. Nullable properties may be absent, while non-null ones are expected in every payload.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.sdk.v3.merchant.LogoType
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key tenders binds to the property tender. Logos is the only nullable top-level member,
 * so a payload without logos still parses, while address, properties, gateway and tenders must
 * each be present.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CloverResponse(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("address") val address: Address,
    @JsonProperty("properties") val properties: Properties,
    @JsonProperty("gateway") val gateway: Gateway,
    @JsonProperty("tenders") val tender: Tenders,
    @JsonProperty("logos") val logos: Logos?
) {

    /**
     * Every address part is nullable, so a partial address, such as one with only city and zip,
     * parses with the other parts left null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Address(
        @JsonProperty("address1") val address1: String?,
        @JsonProperty("address2") val address2: String?,
        @JsonProperty("address3") val address3: String?,
        @JsonProperty("city") val city: String?,
        @JsonProperty("country") val country: String?,
        @JsonProperty("state") val state: String?,
        @JsonProperty("zip") val zip: String?
    )

    /**
     * Some keys are renamed, for example tipRateDefault to tipsRate. Note that tipsEnabled is read
     * as a string rather than a boolean, and cashBackOptions is kept as a raw string.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Properties(
        @JsonProperty("defaultCurrency") val defaultCurrency: String,
        @JsonProperty("tipsEnabled") val tipsEnabled: String?,
        @JsonProperty("signatureThreshold") val signatureThreshold: Long,
        @JsonProperty("tipRateDefault") val tipsRate: Int,
        @JsonProperty("onPaperTipSignatures") val onPaperTipSignature: Boolean,
        @JsonProperty("cashBackEnabled") val cashBackEnabled: Boolean,
        @JsonProperty("cashBackOptions") val cashBackOptions: String?,
        @JsonProperty("merchantPrivacyPolicyUrl") val merchantPrivacyPolicyUrl: String?,
        @JsonProperty("autoPrint") val autoPrint: Boolean
    )

    /**
     * The short keys mid and tid become merchantId and terminalId, and keyInfo becomes
     * transarmorKey. Here merchantId and accountName are required, while terminalId and every
     * key-related field may be missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Gateway(
        @JsonProperty("mid") val merchantId: String,
        @JsonProperty("paymentGatewayApi") val paymentGatewayApi: String?,
        @JsonProperty("accountName") val accountName: String,
        @JsonProperty("tid") val terminalId: String?,
        @JsonProperty("supportsTipping") val supportsTipping: Boolean,
        @JsonProperty("supportsTipAdjust") val supportsTipAdjust: Boolean,
        @JsonProperty("supportsNakedCredit") val supportsNakedCredit: Boolean,
        @JsonProperty("supportsMultiPayToken") val supportsMultiPayToken: Boolean,
        @JsonProperty("keyInfo") val transarmorKey: TransarmorKey?,
        @JsonProperty("keyPrefix") val keyPrefix: String?,
        @JsonProperty("tokenType") val tokenType: String?,
        @JsonProperty("debitKeyCode") val debitKeyCode: String?,
        @JsonProperty("sredCode") val sredCode: String?
    ) {

        // Once keyInfo is present, its id, key, signature and pem fields are required, while idsh2
        // and pemsh2 are optional.
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class TransarmorKey(
            @JsonProperty("id") val id: String,
            @JsonProperty("key") val key: String,
            @JsonProperty("signature") val signature: String,
            @JsonProperty("pem") val pem: String,
            @JsonProperty("idsh2") val idSH2: String?,
            @JsonProperty("pemsh2") val pemSH2: String?
        )
    }

    /**
     * The list of tenders is read from under the elements key of the tenders object rather than
     * from a bare JSON array.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Tenders(
        @JsonProperty("elements") val tenders: List<Tender>
    ) {

        /**
         * Only id and the four flags are non-null, so label and labelKey may both be absent.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class Tender(
            @JsonProperty("id") val id: String,
            @JsonProperty("label") val label: String?,
            @JsonProperty("labelKey") val labelKey: String?,
            @JsonProperty("editable") val editable: Boolean,
            @JsonProperty("opensCashDrawer") val opensCashDrawer: Boolean,
            @JsonProperty("enabled") val enabled: Boolean,
            @JsonProperty("visible") val visible: Boolean
        )
    }

    /**
     * Logos is read from the same elements shape as Tenders.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Logos(
        @JsonProperty("elements") val logos: List<Logo>
    ) {

        /**
         * The logoType value is parsed into the SDK's LogoType, and logoFilename is renamed to
         * fileName.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class Logo(
            @JsonProperty("url") val url: String?,
            @JsonProperty("logoType") val logoType: LogoType?,
            @JsonProperty("logoFilename") val fileName: String?
        )
    }
}
