/*
 * Describes a JSON request whose only required argument is production; every other field is
 * nullable or has a default. Getter-level JsonProperty names set the wire keys, which differ from
 * three Kotlin names: test, requestedDataType and poiComponents.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.common.payments.ManagementPlanDataType
import com.calvotro.common.payments.PaymentConfig
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * testing defaults to true, unlike CreditRequest; components and events hold Any, so Jackson
 * writes each element by its runtime type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class KernelConfigRequest(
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
    val profile: String? = null,
    @get:JsonProperty("production")
    val production: Boolean,
    @get:JsonProperty("requestDataType")
    val requestedDataType: ManagementPlanDataType? = null,
    @get:JsonProperty("components")
    val poiComponents: List<Any>? = null,
    @get:JsonProperty("currentConfig")
    val currentConfig: String? = null,
    @get:JsonProperty("acquirerParams")
    val acquirerParams: List<PaymentConfig>? = null,
    @get:JsonProperty("events")
    val events: List<Any>? = null
)
