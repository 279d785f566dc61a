/*
 * Reads an error body with a top-level message and an optional nested error carrying type, code
 * and its own message; every field is nullable and unknown keys are ignored.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class TokenizeCardErrorResponse(
    @JsonProperty("message") val message: String?,
    @JsonProperty("error") val error: Error?
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    internal data class Error(
        @JsonProperty("type") val type: String?,
        @JsonProperty("code") val code: String?,
        @JsonProperty("message") val message: String?
    )
}
