/*
 * Jackson model of a payment error body: a code plus a nested message. The message holds client
 * data, extra gateway details and a display message. The response getter never returns null, and
 * it falls back to an empty Message when none was parsed.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.core.api.payments.DisplayAndPrintMessage
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class PaymentErrorResponse(@JsonProperty("message") private var message: Message? = null,
                                @JsonProperty("code") open val code: String? = null) {

    /**
     * JsonIgnore keeps this derived getter out of JSON, so only message maps to the body.
     */
    @get:JsonIgnore
    val response: Message
        get() = message ?: Message()

    /**
     * Replaces the stored message, and later reads of response return the new value.
     */
    fun setResponse(response: Message) {
        message = response
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    open class Message(@JsonProperty("message") open val message: String? = null,
                       @JsonProperty("clientData") open val clientData: ClientData? = null,
                       @JsonProperty("extra") open val extra: Extra? = null,
                       @JsonProperty("gatewayResult") open val gatewayResult: String? = null)

    /**
     * The gateway container and the extra detail are kept as raw strings, and nothing here parses
     * them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    open class ClientData(@JsonProperty("gwContainer") val gwContainer: String? = null,
                          @JsonProperty("gwResultAdditionalDetail") val gwResultAdditionalDetail: String? = null,
                          @JsonProperty("displayMessage") val displayMessage: DisplayMessage? = null)

    @JsonIgnoreProperties(ignoreUnknown = true)
    class DisplayMessage(@JsonProperty("displayPrintMessage") val displayPrintMessage: DisplayAndPrintMessage? = null)

    /**
     * Every field is an optional string, so a partial extra block still parses.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    open class Extra(@JsonProperty("iccContainer") val iccContainer: String? = null,
                     @JsonProperty("authorizingNetworkName") val authorizingNetworkName: String? = null,
                     @JsonProperty("responseMessage") val responseMessage: String? = null,
                     @JsonProperty("referenceId") val referenceId: String? = null,
                     @JsonProperty("amexSeNumber") val amexSeNumber: String? = null,
                     @JsonProperty("cvmResult") val cvmResult: String? = null)
}
