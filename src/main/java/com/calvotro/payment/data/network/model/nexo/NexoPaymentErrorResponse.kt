/*
 * Turns a payment error body into a Message that is handed to the base PaymentErrorResponse
 * through setResponse while the object is being built. Jackson fills "message" and "code" from the
 * body, and then init picks how to read the message. The message can be absent, plain text, or
 * JSON, and that JSON may itself be sent as an escaped string. The nested Message, Extra and
 * ClientData classes extend the base types and skip unknown fields.
 */
package com.calvotro.payment.data.network.model.nexo

import com.calvotro.core.api.payments.DisplayAndPrintMessage
import com.calvotro.payment.data.network.model.PaymentErrorResponse
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class NexoPaymentErrorResponse(@JsonProperty("message") private val message: JsonNode? = null,
                                    @JsonProperty("code") override val code: String? = null) : PaymentErrorResponse(null, code) {

    init {
        // Each instance passes exactly one Message to setResponse, and when no message node is
        // present that Message is empty.
        setResponse(when (message) {
            null -> Message()
            // The message may arrive as an escaped JSON string; unescape it before parsing
            else -> if ("[\"]*\\{.*".toRegex().matches(message.toString())) {
                // The branch runs when the node's printed form begins with optional quotes and
                // then a brace. An object prints as {...}, and a string holding JSON prints as
                // "{...}". The replacements strip the escape layers and unwrap a quoted
                // dispPrintMsg array so that it becomes a bare array.
                val jsonString = message.toString()
                        .replace("\\\"", "\"")
                        .replace("\\\\\\\\\\\\", "")
                        .replace("\"{\\\\\"dispPrintMsg\\\\\":\\\\\"[{" , "[{")
                        .replace("}]\\\\\"}\"", "}]")
                        .replace("\"{\"" , "{\"")
                        .replace("\"}}\"" , "\"}}")
                        .replace("\\\\n", "\\n")
                // If the text is still malformed after the replacements, readValue throws here, so
                // the whole response fails to deserialize.
                ObjectMapper().readValue(jsonString, Message::class.java)
            } else {
                // For example, a text node that prints as "Declined" with quotes fails the regex,
                // and asText stores Declined without the quotes.
                Message(message = message.asText())
            }
        })
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Message(@JsonProperty("message") override val message: String? = null,
                  @JsonProperty("clientData") override val clientData: ClientData? = null,
                  @JsonProperty("extra") override val extra: Extra? = null,
                  @JsonProperty("gatewayResult") override val gatewayResult: String? = null) :
            PaymentErrorResponse.Message(message, clientData, extra, gatewayResult)


    @JsonIgnoreProperties(ignoreUnknown = true)
    class Extra(@JsonProperty("responseCode") val responseCode: String? = null,
                @JsonProperty("applicationIdentifier") val applicationIdentifier: String? = null,
                @JsonProperty("reconciliation_id") val reconciliationId: String? = null,
                @JsonProperty("origAuthResponse") val origAuthResponse: String? = null) :
            PaymentErrorResponse.Extra()

    /**
     * dispPrintMsg binds as a list, which is why the replacements above must turn it into a JSON
     * array.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ClientData(@JsonProperty("isCompletionRequired") val isCompletionRequired: Boolean? = null,
                     @JsonProperty("isTimeout") val isTimeout: Boolean? = null,
                     @JsonProperty("authResponseActionType") val authResponseActionType: String? = null,
                     @JsonProperty("dispPrintMsg") val dispPrintMsg: List<DisplayAndPrintMessage>? = null,
                     @JsonProperty("transactionSequenceCounterUpdate") val transactionSequenceCounterUpdate: String? = null,
                     @JsonProperty("prohibitForcedAcceptance") val prohibitForcedAcceptance: Boolean? = null) :
            PaymentErrorResponse.ClientData()
}
