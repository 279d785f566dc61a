/*
 * Maps a JSON response onto Kotlin properties that Jackson binds by the name in each JsonProperty
 * annotation. Every property is nullable and defaults to null, so a response that lacks any field
 * still deserializes, and ignoreUnknown lets extra fields through without failing.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The key fields come in three parallel groups of Iksn, Ipek and Kcv strings, prefixed pin, sred
 * and meta. rkiFormatVersion is the only numeric field, and all the others are kept as plain text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RKIResponse(
    @JsonProperty("tmkRSA") val tmkRSA: String? = null,
    @JsonProperty("tmkSignature") val tmkSignature: String? = null,
    @JsonProperty("pinIksn") val pinIksn: String? = null,
    @JsonProperty("pinIpek") val pinIpek: String? = null,
    @JsonProperty("pinKcv") val pinKcv: String? = null,
    @JsonProperty("sredIksn") val sredIksn: String? = null,
    @JsonProperty("sredIpek") val sredIpek: String? = null,
    @JsonProperty("sredKcv") val sredKcv: String? = null,
    @JsonProperty("metaIksn") val metaIksn: String? = null,
    @JsonProperty("metaIpek") val metaIpek: String? = null,
    @JsonProperty("metaKcv") val metaKcv: String? = null,
    @JsonProperty("nonce") val nonce: String? = null,
    @JsonProperty("fdKdhCa") val fdKdhCa: String? = null,
    @JsonProperty("ipgCsKdhCert") val ipgCsKdhCert: String? = null,
    @JsonProperty("tmkSignatureSignature") val tmkSignatureSignature: String? = null,
    @JsonProperty("dataSignature") val dataSignature: String? = null,
    @JsonProperty("debitKeyCode") val debitKeyCode: String? = null,
    @JsonProperty("sredKeyCode") val sredKeyCode: String? = null,
    @JsonProperty("rkiFormatVersion") val rkiFormatVersion: Int? = null,
    @JsonProperty("tr31KeyBlockVersionID") val tr31KeyBlockVersionID: String? = null
)
