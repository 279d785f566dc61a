/*
 * Builds a JSON body that pairs a device serial with a nested merchant object holding only an id.
 */
package com.calvotro.payment.data.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The getter annotation makes serialization write the merchant object under "merchant" rather than
 * requestDeviceMerchant. serial may be null, but the constructor requires a merchant object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RequestDevice (
    @JsonProperty("serial")
    var serial: String?,
    @get:JsonProperty("merchant")
    var requestDeviceMerchant: RequestDevice.RequestDeviceMerchant) {


    @JsonIgnoreProperties(ignoreUnknown = true)
    data class RequestDeviceMerchant(
            @JsonProperty("id")
            var id: String?) {
    }
}
