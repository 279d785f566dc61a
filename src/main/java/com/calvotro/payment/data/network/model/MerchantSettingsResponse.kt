/*
 * Jackson model of a merchant settings list. Each element is one named setting with a category, a
 * read-only flag, timestamps and optional device and merchant references. Unknown JSON fields are
 * ignored at every level.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MerchantSettingsResponse(
    @JsonProperty("elements") val elements: List<SettingsResponse>?
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SettingsResponse(
        @JsonProperty("id") val id: String,
        @JsonProperty("name") val name: String,
        @JsonProperty("value") val value: String?,
        @JsonProperty("category") val category: String,
        @JsonProperty("readOnly") val readOnly: Boolean,
        @JsonProperty("createdTime") val createdTime: Long,
        @JsonProperty("modifiedTime") val modifiedTime: Long,
        @JsonProperty("device") val device: Reference?,
        @JsonProperty("merchantRef") val merchantRef: Reference?
    )

    /**
     * A reference carries only an id, which may itself be null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Reference(@JsonProperty("id") val id: String?)
}
