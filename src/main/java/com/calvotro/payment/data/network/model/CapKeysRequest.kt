package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The CapKeysRequest model contains the variables used to request CAP keys.
 * All parameters have defaults, so a no-argument constructor is available for Jackson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CapKeysRequest(
  @get:JsonProperty("accountId")
  val accountId: String? = null,

  @get:JsonProperty("async")
  val async: Boolean = false,

  @get:JsonProperty("encrypted")
  val encrypted: Boolean = false,

  @get:JsonProperty("requestTime")
  val requestTime: String? = null,

  @get:JsonProperty("requestUuid")
  val requestUuid: String? = null,

  @get:JsonProperty("testing")
  val test: Boolean = true,

  @get:JsonProperty("profile")
  val profile: String? = null
)
