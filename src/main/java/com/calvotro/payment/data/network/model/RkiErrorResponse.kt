/*
 * Reads an optional message from an error body, ignoring unknown keys; a null message is left out
 * when serialized.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
internal data class RkiErrorResponse(
    @param:JsonProperty("message") val message: String? = null
)
