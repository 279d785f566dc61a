/*
 * Jackson model of an update answer with an optional url and hash, each null when missing; unknown
 * fields are ignored.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OtaResponse(
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("hash") val hash: String? = null
)
