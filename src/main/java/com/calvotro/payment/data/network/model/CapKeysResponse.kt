package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The CapKeysResponse model holds the current and revoked CAP keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CapKeysResponse(
  @JsonProperty("keys")
  var keys: List<CapKey>,

  @JsonProperty("revokedKeys")
  var revokedKeys: List<CapKey>
) {

  /**
   * Represents a single CAP key entry.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  data class CapKey(
    @JsonProperty("rid")
    val rid: String,

    @JsonProperty("idx")
    val index: String,

    @JsonProperty("keyData")
    val key: String,

    @JsonProperty("signatureData")
    val signature: String,

    @JsonProperty("testing")
    val test: Boolean,

    @JsonProperty("serialNumber")
    val serialNo: String?
  )
}
