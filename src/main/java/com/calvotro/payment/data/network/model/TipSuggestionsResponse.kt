/*
 * Deserializes a list of tip suggestions, and the list itself may be null. In each suggestion only
 * id and isEnabled are non-nullable, while name, percentage, amount and flatTip may each be
 * absent.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TipSuggestionsResponse(
    @JsonProperty("elements") val elements: List<TipSuggestionResponse>?
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TipSuggestionResponse(
        @JsonProperty("id") val id: String,
        @JsonProperty("name") val name: String?,
        @JsonProperty("percentage") val percentage: Long?,
        @JsonProperty("amount") val amount: Long?,
        @JsonProperty("isEnabled") val isEnabled: Boolean,
        @JsonProperty("flatTip") val flatTip: Long?
    )
}
