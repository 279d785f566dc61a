/*
 * Holds a tokenized card's id, its JSON "object" value as type, and card details; unknown fields
 * are ignored.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TokenizeCardResponse(
    val id: String,

    @JsonProperty("object")
    val type: String,

    val card: CardInfo
)
