/*
 * Holds three integer timing values read from a JSON reply, skipping any unknown fields.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthPingResponse(
    @JsonProperty("ttl") val ttl: Int,
    @JsonProperty("ttlIdle") val ttlIdle: Int,
    @JsonProperty("idleTimeframe") val idleTimeFrame: Int
)
