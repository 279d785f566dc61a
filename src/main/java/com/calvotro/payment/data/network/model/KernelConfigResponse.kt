/*
 * Reads and writes the kernel configuration payload with Jackson. Most sections arrive as
 * SignedConfig pairs of config text and signature. Acquirer parameters use a custom serializer and
 * deserializer that go through PaymentConfig. The serializer writes an "elements" array, which is
 * the same key the deserializer reads, so acquirer data survives a write and a read under that
 * shape. The with* helpers and empty() build new instances and never mutate the receiver.
 */
package com.calvotro.payment.data.network.model

import com.calvotro.common.payments.MessageItem
import com.calvotro.common.payments.PaymentConfig
import com.calvotro.common.payments.StatusType
import com.calvotro.payment.model.AcquirerParamsItem
import com.calvotro.payment.model.CompletionExchangePolicy
import com.calvotro.payment.model.FinancialCapture
import com.calvotro.payment.model.FinancialCaptureMode
import com.calvotro.payment.model.MessageItemConditionCode
import com.calvotro.payment.model.TerminalManagementParams
import com.calvotro.payment.data.processor.entry.TransactionMapper as AcquirerParamsMapper
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.ser.std.StdSerializer

/**
 * Keys missing from this class are skipped instead of failing. Several JSON names differ from the
 * property names, for example "capkConfig" maps to capKeys and "version" maps to
 * acquirerParamsVersion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class KernelConfigResponse(
    @JsonProperty("terminalParameters")
    val terminalParams: TerminalParams,
    @JsonProperty("terminal")
    val terminal: SignedConfig?,
    @JsonProperty("processing")
    val processing: SignedConfig?,
    @JsonProperty("entryPoint")
    val entryPoint: SignedConfig?,
    @JsonProperty("amexDrl")
    val amexDrl: SignedConfig?,
    @JsonProperty("visaDrl")
    val visaDrl: SignedConfig?,
    @JsonProperty("capkConfig")
    val capKeys: SignedConfig?,
    @JsonProperty("revokedCapkConfig")
    val revokedCapKeys: SignedConfig?,
    @JsonProperty("secureTerminalConfig")
    val secureTerminalConfig: SignedConfig?,
    @JsonProperty("tagDatabase")
    val tagDatabase: SignedConfig?,
    @JsonProperty("acquirerData")
    var acquirerData: AcquirerData?,
    @JsonProperty("events")
    var events: Events?,
    @JsonProperty("version")
    var acquirerParamsVersion: String?,
    @JsonProperty("status")
    val status: StatusType?,
) {

    /**
     * Data-class copy is shallow, so the returned instance shares its lists and nested objects
     * with the receiver. The receiver is left unchanged.
     */
    fun withAcquirerData(newAcquirerData: AcquirerData?): KernelConfigResponse =
        copy(acquirerData = newAcquirerData)

    fun withEvents(newEvents: Events?): KernelConfigResponse =
        copy(events = newEvents)

    fun withStatus(newStatus: StatusType?): KernelConfigResponse =
        copy(status = newStatus)

    fun withTerminalParameters(newTerminalParams: TerminalParams): KernelConfigResponse =
        copy(terminalParams = newTerminalParams)

    /**
     * newVersion is non-null, so this helper cannot reset the version to null even though the
     * property allows it.
     */
    fun withAcquirerParamsVersion(newVersion: String): KernelConfigResponse =
        copy(acquirerParamsVersion = newVersion)

    /**
     * Holds a section's payload and its signature as plain strings. Either one may be null when
     * the JSON omits it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SignedConfig(
        @JsonProperty("config")
        val config: String?,
        @JsonProperty("signature")
        val signature: String?,
    )

    /**
     * The JSON "elements" array maps to params. Each entry names a parameter, and its data may be
     * null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TerminalParams(
        @JsonProperty("elements")
        val params: List<ParamElement>,
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ParamElement(
        @JsonProperty("param")
        val param: String,
        @JsonProperty("paramData")
        val paramData: String?,
    )

    /**
     * Entries are untyped, so Jackson's default binding for Any decides their runtime types, such
     * as maps, lists or scalars.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Events(
        @JsonProperty("elements")
        val params: List<Any>,
    )

    /**
     * On the wire this is an object holding an "elements" array, not a bare list. The two nested
     * classes below define that shape.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(using = AcquirerDataDeserializer::class)
    @JsonSerialize(using = AcquirerDataSerializer::class)
    data class AcquirerData(
        val params: List<TerminalManagementParams>,
    )

    class AcquirerDataSerializer : StdSerializer<AcquirerData>(AcquirerData::class.java) {

        override fun serialize(
            acquirerData: AcquirerData,
            generator: JsonGenerator,
            provider: SerializerProvider,
        ) {
            generator.writeStartObject()

            generator.writeFieldName("elements")
            generator.writeStartArray()

            // writeRawValue inserts the text verbatim, without escaping or validation, so each
            // mapped string must already be a complete JSON value. Each param yields exactly one
            // array entry, and an empty params list produces {"elements":[]}.
            acquirerData.params
                .forEach { params ->
                    generator.writeRawValue(AcquirerParamsMapper.toCommonPayment(params).d().toString())
                }

            generator.writeEndArray()

            generator.writeEndObject()
        }
    }

    class AcquirerDataDeserializer : StdDeserializer<AcquirerData>(AcquirerData::class.java) {

        override fun deserialize(
            parser: JsonParser,
            context: DeserializationContext,
        ): AcquirerData {
            // The whole object is read as a tree. A missing "elements" key makes get return null,
            // which orEmpty turns into an empty list. Each element's JSON text is handed to
            // PaymentConfig and then converted to the core model.
            val acquirerParameters =
                parser.readValueAsTree<JsonNode>().get("elements")?.map { acquirerParameter ->
                    PaymentConfig(acquirerParameter.toString())
                        .mapAcquirerParametersToCore()
                }.orEmpty()

            // params is declared as List, but a mutable copy is what gets stored.
            return AcquirerData(params = acquirerParameters.toMutableList())
        }

        // Enum values without a matching core constant become null.
        private fun PaymentConfig.mapAcquirerParametersToCore(): TerminalManagementParams =
            TerminalManagementParams(
                id = identification,
                terminalManagerId = terminalManagerId,
                version = version,
                onlineFinancialCapture = onlineTxFinancialCapture?.let { capture ->
                    runCatching { FinancialCapture.valueOf(capture.name) }.getOrNull()
                },
                onlineExchangePolicy = onlineTxCompletionExchangePolicy?.let { policy ->
                    runCatching { CompletionExchangePolicy.valueOf(policy.name) }.getOrNull()
                },
                onlineDelay = onlineDelay,
                onlineMaxRetries = onlineMaxRetries,
                completeFailedOnlineTx = completeFailedOnlineTx,
                completeDeclinedOnlineTx = completeDeclinedOnlineTx,
                offlineFinancialCapture = offlineTxFinancialCapture?.let { capture ->
                    runCatching { FinancialCaptureMode.valueOf(capture.name) }.getOrNull()
                },
                offlineExchangePolicy = offlineTxCompletionExchangePolicy?.let { policy ->
                    runCatching { CompletionExchangePolicy.valueOf(policy.name) }.getOrNull()
                },
                offlineDelay = offlineDelay,
                offlineMaxRetries = offlineMaxRetries,
                completeFailedOfflineTx = completeFailedOfflineTx,
                completeDeclinedOfflineTx = completeDeclinedOfflineTx,
                itemizationMessages = messageItems.map { it.mapMessageItemToCore() },
                protectedCardData = protectedCardData,
                splitTotal = splitTotals,
                amountAvailabilityCheck = totalsPerCurrency,
            )

        /**
         * Only condition needs conversion, using the same by-name lookup as above. For example, a
         * condition whose name has no MessageItemConditionCode constant yields null through
         * runCatching. path and value are copied as-is.
         */
        private fun MessageItem.mapMessageItemToCore(): AcquirerParamsItem =
            AcquirerParamsItem(
                path = path,
                condition = condition?.let { cond ->
                    runCatching { MessageItemConditionCode.valueOf(cond.name) }.getOrNull()
                },
                value = value,
            )
    }

    companion object {

        /**
         * terminalParams is non-nullable, so it gets an empty element list. Every other property
         * starts as null.
         */
        fun empty(): KernelConfigResponse = KernelConfigResponse(
            terminalParams = TerminalParams(emptyList()),
            terminal = null,
            processing = null,
            entryPoint = null,
            amexDrl = null,
            visaDrl = null,
            capKeys = null,
            revokedCapKeys = null,
            secureTerminalConfig = null,
            tagDatabase = null,
            acquirerData = null,
            events = null,
            acquirerParamsVersion = null,
            status = null,
        )
    }
}
