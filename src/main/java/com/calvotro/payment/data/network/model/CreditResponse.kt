/*
 * Deserializes a JSON response down to its creditRecord object.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.CreditRecord
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Other JSON fields are ignored rather than failing parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CreditResponse(
    @JsonProperty("creditRecord") val creditRecord: CreditRecord
)
