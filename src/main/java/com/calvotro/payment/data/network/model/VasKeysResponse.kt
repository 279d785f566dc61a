/*
 * Jackson model for a keys response that maps the JSON "keys" array to encryptionKeys and ignores
 * unknown fields.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.terminal.emv.EncryptionKey
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class VasKeysResponse(
    @JsonProperty("keys")
    val encryptionKeys: List<EncryptionKey>? = null // Optional field for encryption keys
)
