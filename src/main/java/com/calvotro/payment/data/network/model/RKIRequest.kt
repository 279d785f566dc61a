/*
 * Gathers an RKI request: terminal id, nonce, Unix time, a public key split into exponent and
 * modulus, a signature, a region, three certificate strings and two integer settings.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.UUID

/**
 * Every field is a nullable var defaulting to null, so an empty instance can be filled step by
 * step; Jackson writes the ByteArray fields as Base64 strings by default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RKIRequest(
    @get:JsonProperty("terminalId")
    var terminalId: UUID? = null,
    @get:JsonProperty("nonce")
    var nonce: String? = null,
    @get:JsonProperty("unixTime")
    var unixTime: Long? = null,
    @get:JsonProperty("pedEncPubKeyExponent")
    var pedEncPubKeyExponent: Int? = null,
    @get:JsonProperty("pedEncPubKeyModulus")
    var pedEncPubKeyModulus: ByteArray? = null,
    @get:JsonProperty("signature")
    var signature: ByteArray? = null,
    @get:JsonProperty("region")
    var region: String? = null,
    @get:JsonProperty("pedCertificate")
    var pedCertificate: String? = null,
    @get:JsonProperty("pedProvisioningCA")
    var pedProvisioningCA: String? = null,
    @get:JsonProperty("pedIntermediateCA")
    var pedIntermediateCA: String? = null,
    @get:JsonProperty("rkiFormatVersion")
    var rkiFormatVersion: Int? = null,
    @get:JsonProperty("rkiKeySupport")
    var rkiKeySupport: Int? = null
)
