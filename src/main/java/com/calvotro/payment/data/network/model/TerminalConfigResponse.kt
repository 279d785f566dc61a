/*
 * Maps a terminal configuration body into a parameter map and two EMV configs, read from the keys
 * config and configContactless. All three fields are non-nullable with no defaults, so a body
 * missing any of them cannot be deserialized.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class TerminalConfigResponse(
    @JsonProperty("terminalParams") val terminalParams: TerminalParams,
    @JsonProperty("config") val emvContactConfig: EmvConfig,
    @JsonProperty("configContactless") val emvContactlessConfig: EmvConfig
) {

    /**
     * Both EMV configs share this shape; the JSON key isContactless binds to contactLess.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    internal data class EmvConfig(
        @JsonProperty("config") val config: String,
        @JsonProperty("signature") val signature: String,
        @JsonProperty("isContactless") val contactLess: Boolean
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    internal data class TerminalParams(
        @JsonProperty("values") val params: Map<String, String>
    )
}
