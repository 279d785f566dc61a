/*
 * Wraps a single non-null CardInfo under the JSON key card.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class TokenizeCardRequest(
    val card: CardInfo
)
