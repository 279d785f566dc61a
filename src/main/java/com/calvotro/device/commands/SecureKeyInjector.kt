/*
 * Drives a secure board over kernel RPC frames. It pushes signed configuration and keys to the
 * board, reads its status and software versions, and runs the remote key injection (RKI) exchange.
 * Most board commands go through sendRequest: it wraps a BER-TLV body in a KernelFrame, sends it
 * through the transport, parses the reply and throws CommandException unless the reply's status
 * tag reports success. sendKeyManagement puts a one-byte operation tag in front of the body before
 * calling sendRequest. Status reads through DeviceHandle block on coroutines and turn failures
 * into UNKNOWN or empty defaults. For RKI, queryState builds the signed request, and sendCommand
 * clears the old keys and then stores the response; runProcedure and loadKeys read the stored key
 * code to decide whether the exchange must run again.
 */
package com.calvotro.device.commands

import android.os.Build
import com.calvotro.common.log.CommonLog
import com.calvotro.core.api.time.TimeRequestResponse
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.contactless.command.error.CommandException
import com.calvotro.contactless.command.error.KernelErrorCode
import com.calvotro.kernel.rpc.FrameHeader
import com.calvotro.kernel.rpc.KernelFrame
import com.calvotro.kernel.rpc.KernelRpcClient
import com.calvotro.kernel.rpc.KeyOperation
import com.calvotro.payment.tlv.RkiResponseUtils
import com.calvotro.payment.tlv.RkiResponseUtils.RkiField
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.ErrorCode
import com.calvotro.payment.error.ErrorCodeException
import com.calvotro.payment.model.ConfigHashes
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.DeviceInfo2.KernelType
import com.calvotro.payment.model.DeviceInfo2.ProvisionState
import com.calvotro.payment.model.DeviceInfo2.SecurityState
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.KeyConfig
import com.calvotro.payment.model.KeyScheme
import com.calvotro.payment.model.LineItemTax
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.RkiCert
import com.calvotro.payment.model.RkiKeyCodeAndMerchantId
import com.calvotro.payment.model.RkiRequest
import com.calvotro.payment.model.RkiResponse
import com.calvotro.payment.model.SbDateTimeRequest
import com.calvotro.payment.core.sb.keys.KeyIds
import com.calvotro.payment.cache.rpc.packet.DataPacket
import com.calvotro.payment.core.sb.protocol.DeviceCapabilities.EntryModeFlags
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.Callable
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * DeviceOperations implementation that talks to the secure board (SB) through a [KernelRpcClient].
 */
class SecureKeyInjector : DeviceOperations {

    /**
     * Set once by the constructor. sendRequest, readSerial and the two version queries send their
     * frames through this client; the status reads instead go through DeviceHandle calls.
     */
    private val transport: KernelRpcClient

    /**
     * Software versions read once the configuration has been injected.
     */
    private var cachedVersions: List<LineItemTax>? = null

    /**
     * Injected constructor that only stores the RPC client; it does no board I/O.
     */
    @Inject
    constructor(payment_processing_client: KernelRpcClient) {
        this.transport = payment_processing_client
    }

    /**
     * Injects whitelists, kernel configuration and TA/CAPK keys, skipping parts whose hashes already match on the SB.
     */
    override fun applyConfig(
        deviceHandle: DeviceHandle?,
        kernelConfig: KernelConfig?,
        taKey: Merchant2.TAKey?
    ): Completable {
        // These assertions run when applyConfig is called, before the Completable exists. A null
        // handle or config therefore throws to the caller at once instead of reaching subscribers
        // as an error.
        deviceHandle!!
        kernelConfig!!
        // The body runs on each subscription, in this order: read the hashes; inject the
        // whitelists, where failures are only logged; inject the secure terminal config; inject
        // the kernel configs whose hashes differ; send the DRL tables and tag database whenever
        // they are present; send the TA key if its modulus differs; send the CAPK set if its
        // digest differs; then cache the versions. An exception in any step outside the whitelist
        // try blocks errors the Completable and skips every later step.
        return Completable.fromCallable {
            CommonLog.info(this, "fetch ConfigHashes from SB")
            // Sent with no request body. A non-success status throws CommandException here, so the
            // Completable fails before anything is injected.
            val configHash = sendRequest(deviceHandle, FrameHeader.CLOVER_GET_CONFIG_HASH, null)
            // Each missing hash tag is replaced by a new array of the expected length, so
            // ConfigHashes always gets non-null arrays for the three kernel-config hashes and the
            // CAPK hash.
            val terminalConfig =
                if (configHash.getChildByTag(14666780, 1) != null) configHash.getChildByTag(
                    14666780, 1
                ).value else ByteArray(20)
            val processingConfig =
                if (configHash.getChildByTag(14666781, 1) != null) configHash.getChildByTag(
                    14666781, 1
                ).value else ByteArray(20)
            val entryPointConfig =
                if (configHash.getChildByTag(14666782, 1) != null) configHash.getChildByTag(
                    14666782, 1
                ).value else ByteArray(20)
            // This fallback is 32 bytes, the length of the SHA-256 digest that needsCapkUpdate
            // computes, while the kernel-config fallbacks are 20 bytes.
            val tapCapkHash =
                if (configHash.getChildByTag(14666794, 1) != null) configHash.getChildByTag(
                    14666794,
                    1
                ).value else ByteArray(32)
            // Unlike the hashes above, this value stays null when the tag is absent and is passed
            // to ConfigHashes as it is.
            val capkDataBits =
                if (configHash.getChildByTag(14666861, 1) != null) configHash.getChildByTag(
                    14666861,
                    1
                ).value else null
            // Defaults to 0. It is read only when the tag has at least four bytes, so a shorter
            // value leaves it at 0 and cannot cause a buffer underflow.
            var capkDataBit = 0
            if (configHash.getChildByTag(14666862, 1) != null && (configHash.getChildByTag(
                    14666862, 1
                )).value.size >= 4
            ) {
                // ByteBuffer reads big-endian by default and uses only the first four bytes. For
                // example, 00 00 01 02 gives 258, and any bytes after the fourth are ignored.
                capkDataBit = ByteBuffer.wrap(
                    (configHash.getChildByTag(
                        14666862, 1
                    )).value
                ).int
            }
            // Later steps read terminal, processing, entryPoint, capk, taKeyMetadata and
            // taKeyModulusData from this object.
            val configHashes = ConfigHashes(
                terminalConfig,
                processingConfig,
                entryPointConfig,
                tapCapkHash,
                capkDataBit,
                capkDataBits
            )
            // The BIN whitelist step catches only CommandException, so a rejection by the board is
            // logged and injection goes on. Other exceptions, such as those from hex decoding,
            // still end the whole Completable.
            try {
                val tlvConfig = BerTlv.createTlvContainer()
                // Both tags are added only if the device capability lacks the NO_BIN_WHITELIST bit
                // and both the ranges and the signature are non-empty. Otherwise the container
                // stays empty and no frame is sent.
                if (((deviceHandle.deviceInfo.capabilityId and EntryModeFlags.NO_BIN_WHITELIST.mask) == 0
                            ) && (kernelConfig.binRange.ranges.length > 0) && (kernelConfig.binRange.signature.length > 0)
                ) {
                    tlvConfig.addChild(
                        BerTlv(
                            14666803,
                            ByteUtils.fromHexString(kernelConfig.binRange.ranges)
                        )
                    ).addChild(
                        BerTlv(
                            14666804,
                            ByteUtils.fromHexString(kernelConfig.binRange.signature)
                        )
                    )
                }
                CommonLog.info(this, "fetched bin Whitelist Config having length: %s", tlvConfig.childCount)
                // The child count check skips the round trip when there is nothing to inject.
                if (tlvConfig.childCount > 0) {
                    CommonLog.info(this, "inject bin whitelist config")
                    injectConfig(deviceHandle, tlvConfig)
                }
            } catch (ex: CommandException) {
                CommonLog.error(this, "Failed to inject bin whitelist")
            }
            // Same pattern as the BIN whitelist, but this step does not depend on any capability
            // bit.
            try {
                val tlvConfig = BerTlv.createTlvContainer()
                if ((kernelConfig.tagsWhitelist.tags.length > 0) && (kernelConfig.tagsWhitelist.signature.length > 0)) {
                    tlvConfig.addChild(
                        BerTlv(
                            14666833, ByteUtils.fromHexString(
                                kernelConfig.tagsWhitelist.tags
                            )
                        )
                    ).addChild(
                        BerTlv(
                            14666834, ByteUtils.fromHexString(
                                kernelConfig.tagsWhitelist.signature
                            )
                        )
                    )
                }
                CommonLog.info(this, "fetched tlv Whitelist Config having length: %s", tlvConfig.childCount)
                if (tlvConfig.childCount > 0) {
                    CommonLog.info(this, "inject tlv whitelist config")
                    injectConfig(deviceHandle, tlvConfig)
                }
            } catch (ex: CommandException) {
                CommonLog.error(this, "Failed to inject tlv bin whitelist")
            }
            // This block is outside any try. A board rejection of the secure terminal config
            // therefore fails applyConfig and stops the kernel config and key injection that
            // follow.
            val tlvConfig = BerTlv.createTlvContainer()
            // isNullOrEmpty covers both null and empty strings, so both the config and the
            // signature must be present before either tag is added.
            if (!kernelConfig.secureTerminalConfig.config.isNullOrEmpty() &&
                !kernelConfig.secureTerminalConfig.signature.isNullOrEmpty()
            ) {
                tlvConfig.addChild(
                    BerTlv(
                        14666799, ByteUtils.fromHexString(
                            kernelConfig.secureTerminalConfig.config
                        )
                    )
                ).addChild(
                    BerTlv(
                        14666810, ByteUtils.fromHexString(
                            kernelConfig.secureTerminalConfig.signature
                        )
                    )
                )
            }
            CommonLog.info(this, "fetched secure Terminal Config having length: %s", tlvConfig.childCount)
            if (tlvConfig.childCount > 0) {
                CommonLog.info(this, "inject secure terminal config")
                injectConfig(deviceHandle, tlvConfig)
            }
            CommonLog.info(this, "injecting kernel Config")
            // The terminal config is mandatory: config!! throws when it is null. The signature tag
            // is added only when one is supplied.
            var configInject = BerTlv.createTlvContainer()
            val terminalConfigBytes = ByteUtils.fromHexString(kernelConfig.terminal.config!!)
            configInject.addChild(
                BerTlv(
                    14666817,
                    terminalConfigBytes
                )
            )
            if (kernelConfig.terminal.signature != null) {
                configInject.addChild(
                    BerTlv(
                        14666818, ByteUtils.fromHexString(
                            kernelConfig.terminal.signature
                        )
                    )
                )
            }
            // Processing and entry point configs follow the same rule: the config must be
            // non-null, the signature is optional, and each goes in its own container.
            var processingConfigInject = BerTlv.createTlvContainer()
            val processingConfigBytes = ByteUtils.fromHexString(kernelConfig.processing.config!!)
            processingConfigInject.addChild(
                BerTlv(
                    14666819,
                    processingConfigBytes
                )
            )
            if (kernelConfig.processing.signature != null) {
                processingConfigInject.addChild(
                    BerTlv(
                        14666820, ByteUtils.fromHexString(
                            kernelConfig.processing.signature
                        )
                    )
                )
            }
            var entryPointConfigInject = BerTlv.createTlvContainer()
            val entryPointConfigBytes = ByteUtils.fromHexString(kernelConfig.entryPoint.config!!)
            entryPointConfigInject.addChild(
                BerTlv(
                    14666821,
                    entryPointConfigBytes
                )
            )
            if (kernelConfig.entryPoint.signature != null) {
                entryPointConfigInject.addChild(
                    BerTlv(
                        14666822, ByteUtils.fromHexString(
                            kernelConfig.entryPoint.signature
                        )
                    )
                )
            }
            // The tag database container gets its signature only together with its config. A
            // signature without a config is never sent.
            var tagDBConfigInject = BerTlv.createTlvContainer()
            if (kernelConfig.tagDatabase.config != null) {

                tagDBConfigInject.addChild(
                    BerTlv(
                        14666865,
                        ByteUtils.fromHexString(kernelConfig.tagDatabase.config)
                    )
                )
                if (kernelConfig.tagDatabase.signature != null) {
                    tagDBConfigInject.addChild(
                        BerTlv(
                            14666866, ByteUtils.fromHexString(
                                kernelConfig.tagDatabase.signature
                            )
                        )
                    )
                }

            }

            // The DRL containers are filled only when their config is non-null, and the same null
            // checks below decide whether they are sent. They have no reported hash, so they are
            // resent on every run.
            var amexDrlConfigInject = BerTlv.createTlvContainer()
            if (kernelConfig.amexDrl.config != null) {
                amexDrlConfigInject.addChild(
                    BerTlv(
                        14666849,
                        ByteUtils.fromHexString(kernelConfig.amexDrl.config)
                    )
                )
                if (kernelConfig.amexDrl.signature != null) {
                    amexDrlConfigInject.addChild(
                        BerTlv(
                            14666850, ByteUtils.fromHexString(
                                kernelConfig.amexDrl.signature
                            )
                        )
                    )
                }
            }

            var visaDrlConfigInject = BerTlv.createTlvContainer()
            if (kernelConfig.visaDrl.config != null) {
                visaDrlConfigInject.addChild(
                    BerTlv(
                        14666851,
                        ByteUtils.fromHexString(kernelConfig.visaDrl.config)
                    )
                )
                if (kernelConfig.visaDrl.signature != null) {
                    visaDrlConfigInject.addChild(
                        BerTlv(
                            14666852, ByteUtils.fromHexString(
                                kernelConfig.visaDrl.signature
                            )
                        )
                    )
                }
            }

            // Only these three sections are hash-checked. A section whose bytes match the board's
            // hash, as configHashMatches defines, is not sent again. A missing or short hash
            // counts as a mismatch, so the section is injected.
            if (!configHashMatches(terminalConfigBytes, configHashes.terminal)) {
                injectKernelConfig(deviceHandle, configInject)
            }

            if (!configHashMatches(processingConfigBytes, configHashes.processing)) {
                injectKernelConfig(deviceHandle, processingConfigInject)
            }

            if (!configHashMatches(entryPointConfigBytes, configHashes.entryPoint)) {
                injectKernelConfig(deviceHandle, entryPointConfigInject)
            }

            if (kernelConfig.amexDrl.config != null) {
                injectKernelConfig(deviceHandle, amexDrlConfigInject)
            }

            if (kernelConfig.visaDrl.config != null) {
                injectKernelConfig(deviceHandle, visaDrlConfigInject)
            }

            // The tag database goes under its own frame header rather than KERNEL_CONFIG_INJECT.
            // Like the other calls, it throws if the board does not report success.
            if (kernelConfig.tagDatabase.config != null) {
                sendRequest(deviceHandle, FrameHeader.CLOVER_CHECK_TAGDATABASE_SIGNATURE, tagDBConfigInject)
            }

            CommonLog.info(this, "injected kernel Config")
            CommonLog.info(this, "injecting TA Keys")
            // Each of the four CAPK tags is added on its own, so the container may hold a
            // signature without its config or only the revocation list. needsCapkUpdate decides
            // whether it is sent.
            var tapCapk = BerTlv.createTlvContainer()
            if (kernelConfig.capkConfig.config != null) {
                tapCapk.addChild(
                    BerTlv(
                        14666792,
                        ByteUtils.fromHexString(kernelConfig.capkConfig.config)
                    )
                )
            }
            if (kernelConfig.capkConfig.signature != null) {
                tapCapk.addChild(
                    BerTlv(
                        14666793, ByteUtils.fromHexString(
                            kernelConfig.capkConfig.signature
                        )
                    )
                )
            }
            if (kernelConfig.revokedCapKeys.config != null) {
                tapCapk.addChild(
                    BerTlv(
                        14666800,
                        ByteUtils.fromHexString(kernelConfig.revokedCapKeys.config)
                    )
                )
            }
            if (kernelConfig.revokedCapKeys.signature != null) {
                tapCapk.addChild(
                    BerTlv(
                        14666801,
                        ByteUtils.fromHexString(kernelConfig.revokedCapKeys.signature)
                    )
                )
            }
            // taPublicKeyLength is the length of the modulus the board reports, or 0 if none. It
            // lets parseTaPublicKey strip the sign byte so that both moduli have the same length.
            // There are three outcomes: send the SH2 certificate, send the SH1 certificate, or
            // send nothing.
            if (taKey != null) {
                val taPublicKey: ByteArray? = configHashes.taKeyModulusData
                val taPublicKeyLength: Int = if ((taPublicKey != null)) taPublicKey.size else 0
                // The SH2 certificate is used when the SB reports support for it and holds a different key
                if ((taKey.idSH2 != null) && (taKey.pemSH2 != null) && (configHashes.taKeyMetadata and 1) == 1 &&
                    !parseTaPublicKey(
                        taKey.pemSH2!!.toByteArray(StandardCharsets.UTF_8),
                        taPublicKeyLength
                    ).contentEquals(taPublicKey)
                ) {
                    // Reached only when the SH2 id and PEM exist, bit 0 of taKeyMetadata is set,
                    // and the SH2 modulus differs from the board's.
                    CommonLog.info(this, "inject TA key with SH2 certificate since SB support the same")
                    val keyOperation = KeyOperation.CLOVER_KEY_OP_TA_CERT.cmd
                    // The certificate request holds the id, the prefix and the full PEM text under
                    // three tags. All are UTF-8 bytes of the strings.
                    val keyManagementTlv = BerTlv.createTlvContainer()
                        .addChild(
                            BerTlv(
                                14666790,
                                taKey.idSH2!!.toByteArray(StandardCharsets.UTF_8)
                            )
                        ).addChild(
                            BerTlv(
                                14666791,
                                taKey.prefix.toByteArray(StandardCharsets.UTF_8)
                            )
                        ).addChild(
                            BerTlv(
                                14666789,
                                taKey.pemSH2!!.toByteArray(StandardCharsets.UTF_8)
                            )
                        )
                    sendKeyManagement(deviceHandle, keyOperation, keyManagementTlv)
                } else if (!((taKey.idSH2 != null) && (taKey.pemSH2 != null) && (configHashes.taKeyMetadata and 1) == 1)) {
                    val parsedTaSH1 =
                        parseTaPublicKey(taKey.pem.toByteArray(StandardCharsets.UTF_8), taPublicKeyLength)
                    // If parsing fails, parseTaPublicKey returns an empty array, which does not
                    // equal a non-empty board modulus, so the certificate is sent. A null board
                    // modulus also compares unequal.
                    if (!parsedTaSH1.contentEquals(taPublicKey)) {
                        CommonLog.info(this, "inject TA key with certificate")
                        val keyOperation = KeyOperation.CLOVER_KEY_OP_TA_CERT.cmd
                        val keyManagementTlv = BerTlv.createTlvContainer()
                            .addChild(
                                BerTlv(
                                    14666790,
                                    taKey.id.toByteArray(StandardCharsets.UTF_8)
                                )
                            ).addChild(
                                BerTlv(
                                    14666791,
                                    taKey.prefix.toByteArray(StandardCharsets.UTF_8)
                                )
                            ).addChild(
                                BerTlv(
                                    14666789,
                                    taKey.pem.toByteArray(StandardCharsets.UTF_8)
                                )
                            )
                        sendKeyManagement(deviceHandle, keyOperation, keyManagementTlv)
                    }
                }
            }
            // The CAPK set is sent as one key management operation, which throws on rejection like
            // the others.
            if (needsCapkUpdate(tapCapk, kernelConfig, configHashes.capk)) {
                sendKeyManagement(deviceHandle, KeyOperation.CLOVER_KEY_OP_CAPK.cmd, tapCapk)
            }
            CommonLog.info(this, "injected TA Keys")
            // Versions are queried only on the first run that reaches this point. Later runs keep
            // the cached list even if the board software has changed.
            if (cachedVersions == null) {
                cachedVersions = getSoftwareVersions(deviceHandle)
            }
        }
    }

    /**
     * The null check runs inside the coroutine, so a null handle reaches the subscriber as an
     * error rather than being thrown to the caller. The map only widens the element type.
     */
    override fun readStatus(deviceHandle: DeviceHandle?): Single<SbDateTimeRequest?> {
        return rxSingle { deviceHandle!!.requestSbDateTime() }.map<SbDateTimeRequest?> { it }
    }

    /**
     * Both the handle and the response are asserted inside the coroutine, so either being null
     * becomes an error of the Single.
     */
    override fun syncClock(deviceHandle: DeviceHandle?, response: TimeRequestResponse?): Single<Boolean?> {
        return rxSingle { deviceHandle!!.updateSbDateTime(response!!) }.map<Boolean?> { it }
    }

    /**
     * The cast and the null assertion run inside the Callable, on subscription. Because of type
     * erasure, the cast does not check whether the keys or values are null.
     */
    override fun queryState(deviceHandle: DeviceHandle?, pedMetadata: Map<String?, String?>?): Single<RkiRequest?> {
        return Single.fromCallable(Callable { buildRkiRequest(pedMetadata as Map<String, String>, deviceHandle!!) })
    }

    /**
     * The diagnostics frame is sent directly, not through sendRequest, so a non-success status
     * does not throw. Instead the Single emits a fixed error text in place of a serial number.
     */
    override fun readSerial(deviceHandle: DeviceHandle?): Single<String?> {
        deviceHandle!!
        return Single.fromCallable<String?>(Callable {
            val requestTlv = BerTlv.createTlvContainer()
            val request = KernelFrame(FrameHeader.CLOVER_GET_DIAGNOSTICS, requestTlv)
            val response = BerTlv.parse(transport.transfer(deviceHandle, request.toBytes()).payload)
            val errorCodeType = KernelErrorCode.fromCode(
                response.getTlv(14666753).value[0]
            )
            // The first byte of the status tag is the kernel error code. On success, the serial
            // tag's bytes are decoded as US-ASCII.
            if (errorCodeType === KernelErrorCode.SUCCESS) {
                val serialNumTlv = response.getTlv(14666827).value
                val ascii = String(serialNumTlv, StandardCharsets.US_ASCII)
                return@Callable ascii
            } else {
                CommonLog.info(this@SecureKeyInjector, "Error - diagnostics failed")
                return@Callable "Error - diagnostics failed"
            }
        })
    }

    /**
     * Each reader catches its own failures and returns a default, so one failed query does not
     * stop the others. The handle's existing DeviceInfo2 object is updated in place and emitted,
     * so other holders of the handle see the new values.
     */
    override fun readDeviceInfo(deviceHandle: DeviceHandle?): Single<DeviceInfo2> {
        deviceHandle!!
        return Single.fromCallable<DeviceInfo2>(Callable {
            val firmwareVersion = readBuildVersion(deviceHandle)
            val kernelType = readKernelType(deviceHandle)
            val paymentKeyType = readPaymentKeyType(deviceHandle)
            val deviceState = readDeviceState(deviceHandle)
            val provisionState = readProvisionState(deviceHandle)
            val versions = getSoftwareVersions(deviceHandle)
            val cpuId = readCpuId(deviceHandle)
            val deviceInfo = deviceHandle.deviceInfo

            deviceInfo.securityState = deviceState
            deviceInfo.provisionState = provisionState
            deviceInfo.firmwareVersion = firmwareVersion
            deviceInfo.kernelType = kernelType
            deviceInfo.softwareVersions = versions
            deviceInfo.paymentKeyType = paymentKeyType
            deviceInfo.cpuId = cpuId
            return@Callable deviceInfo
        })
    }

    /**
     * Blocks the calling thread until the coroutine call returns. Only a payload of exactly 16
     * bytes is accepted; it is hex-encoded to 32 characters. Any other length, or any exception,
     * gives an empty string.
     */
    private fun readCpuId(deviceHandle: DeviceHandle): String {
        var cpuId = ""
        try {
            val sbDataResponse: ByteArray = runBlocking {
                deviceHandle.sendGetCpuIdCall()
            }
            val response = DataPacket.parse(sbDataResponse).payload
            if (response.size == 16) {
                cpuId = ByteUtils.byteArrayToHexString(response)
            } else {
                CommonLog.info(this, "empty cpuId")
            }
        } catch (e: Exception) {
            CommonLog.error(this, e, "exception while trying to get Cpu Id")
        }
        return cpuId
    }

    /**
     * Only the first payload byte is used: 0, 1 and 2 map to the three known states. Any other
     * value, an empty or null payload, or an exception gives UNKNOWN.
     */
    private fun readProvisionState(deviceHandle: DeviceHandle): ProvisionState {
        try {
            val sbDataResponse: ByteArray = runBlocking {
                deviceHandle.sendCheckProvisionStatusCall()
            }
            val response = DataPacket.parse(sbDataResponse)
            val payload = response.payload
            if (payload != null && payload.isNotEmpty()) {
                val provisionBits = payload[0].toInt()
                return when (provisionBits) {
                    0 -> {
                        CommonLog.info(this, "provisionState is NOT_PROVISIONED")
                        ProvisionState.NOT_PROVISIONED
                    }
                    1 -> {
                        CommonLog.info(this, "provisionState is MANUFACTURED")
                        ProvisionState.MANUFACTURED
                    }
                    2 -> {
                        CommonLog.info(this, "provisionState is PROVISIONED")
                        ProvisionState.PROVISIONED
                    }
                    else -> {
                        CommonLog.info(this, "provisionState is UNKNOWN")
                        ProvisionState.UNKNOWN
                    }
                }
            } else {
                CommonLog.info(this, "provisionState is UNKNOWN")
                return ProvisionState.UNKNOWN
            }
        } catch (e: Exception) {
            CommonLog.error(this, e, "exception while trying to check provision status")
            return ProvisionState.UNKNOWN
        }
    }

    /**
     * Kotlin bytes are signed, so 0xFF reads as -1 (TAMPER_DETECTED), 0xFE as -2
     * (ROLLBACK_DETECTED) and 0xFD as -3 (SENSORS_ENABLED_AND_LOCKED). An empty payload or an
     * exception gives UNKNOWN.
     */
    private fun readDeviceState(deviceHandle: DeviceHandle): SecurityState {
        var deviceState = SecurityState.UNKNOWN
        try {
            val sbDataResponse: ByteArray = runBlocking {
                deviceHandle.sendCheckDeviceStatusCall()
            }
            val response = DataPacket.parse(sbDataResponse)
            val payload = response.payload
            if (payload != null && payload.isNotEmpty()) {
                val deviceStateBits = payload[0].toInt()
                when (deviceStateBits) {
                    0 -> {
                        CommonLog.info(this, "DeviceState is UNINITIALIZED")
                        deviceState = SecurityState.UNINITIALIZED
                    }
                    1 -> {
                        CommonLog.info(this, "DeviceState is ARMED")
                        deviceState = SecurityState.ARMED
                    }
                    -1 -> {
                        CommonLog.info(this, "DeviceState is TAMPER_DETECTED")
                        deviceState = SecurityState.TAMPER_DETECTED
                    }

                    -2 -> {
                        CommonLog.info(this, "DeviceState is ROLLBACK_DETECTED")
                        deviceState = SecurityState.ROLLBACK_DETECTED
                    }
                    -3 -> {
                        CommonLog.info(this, "DeviceState is SENSORS_ENABLED_AND_LOCKED")
                        deviceState = SecurityState.SENSORS_ENABLED_AND_LOCKED
                    }
                    else -> {
                        deviceState = SecurityState.UNKNOWN
                        CommonLog.info(this, "DeviceState is UNKNOWN")
                    }
                }
                return deviceState
            } else {
                return deviceState
            }
        } catch (e: Exception) {
            CommonLog.error(this, e, "exception while trying to check device status")
            return SecurityState.UNKNOWN
        }

    }

    /**
     * The first four payload bytes are read as a big-endian int and formatted in decimal; for
     * example, 00 00 01 02 gives "258". A payload shorter than four bytes throws an underflow,
     * which is caught, and the result is an empty string.
     */
    private fun readBuildVersion(deviceHandle: DeviceHandle): String {
        try {
            val sbDataResponse: ByteArray = runBlocking {
                deviceHandle.sendGetBuildVersionCall()
            }
            val response = DataPacket.parse(sbDataResponse)
            return ByteBuffer.wrap(response.payload).order(ByteOrder.BIG_ENDIAN).int.toString()
        } catch (e: Exception) {
            CommonLog.error(this, e, "exception while trying to get SB build version")
            return ""
        }
    }

    /**
     * The first payload byte is formatted as a signed decimal, so 0x02 gives "2" and 0x80 gives
     * "-128". An empty payload throws an underflow, which is caught, and the result is "0".
     */
    private fun readPaymentKeyType(deviceHandle: DeviceHandle): String {
        try {
            val sbDataResponse: ByteArray = runBlocking {
                deviceHandle.sendGetPaymentKeyTypeCall()
            }
            val response = DataPacket.parse(sbDataResponse)
            return ByteBuffer.wrap(response.payload).get().toString()
        } catch (e: Exception) {
            CommonLog.error(this, e, "exception while trying to get payment key type")
            return "0"
        }
    }

    /**
     * The whole payload must equal the single ASCII byte A or C. For example, "AB" or "a" gives
     * UNKNOWN, as does an empty payload or an exception.
     */
    private fun readKernelType(deviceHandle: DeviceHandle): KernelType {
        var kernelType: KernelType
        try {
            val sbDataResponse: ByteArray = runBlocking {
                deviceHandle.sendGetKernelTypeCall()
            }
            val response = DataPacket.parse(sbDataResponse)
            val payload = response.payload
            if (payload != null && payload.isNotEmpty()) {
                if (Arrays.equals("A".toByteArray(StandardCharsets.UTF_8), payload)) {
                    kernelType = KernelType.A
                    CommonLog.info(this, "KernelType is A")
                } else if (Arrays.equals("C".toByteArray(StandardCharsets.UTF_8), payload)) {
                    kernelType = KernelType.C
                    CommonLog.info(this, "KernelType is C")
                } else {
                    kernelType = KernelType.UNKNOWN
                    CommonLog.info(this, "KernelType is UNKNOWN")
                }
                return kernelType
            } else {
                CommonLog.info(this, "KernelType is UNKNOWN")
                return KernelType.UNKNOWN
            }
        } catch (e: Exception) {
            CommonLog.error(this, e, "exception while trying to get kernel type")
            return KernelType.UNKNOWN
        }

    }

    /**
     * Parses the PEM bytes as an X.509 certificate, takes its RSA public key and returns the
     * modulus in BigInteger two's-complement form. That form adds a leading 0x00 byte when the top
     * bit is set. If the result is exactly one byte longer than size and starts with 0x00, the
     * remaining size bytes are returned; for example, 257 bytes become 256. Any other length is
     * returned unchanged. A bad PEM or a non-RSA key gives an empty array.
     */
    private fun parseTaPublicKey(pem: ByteArray, size: Int): ByteArray {
        try {
            val cf = CertificateFactory.getInstance("X.509")
            val caInput = ByteArrayInputStream(pem)
            val publicKey = (cf.generateCertificate(caInput) as X509Certificate).publicKey
            var publicKeyBytes = (publicKey as RSAPublicKey).modulus.toByteArray()
            // Drop the leading sign byte of the modulus
            if ((publicKeyBytes.size == (size + 1)) && (publicKeyBytes[0].toInt() == 0)) {
                val modulus = ByteArray(size)
                // With publicKeyBytes exactly size + 1 long, the destination offset works out to 0
                // and the copy length to size. The copy therefore takes source bytes 1 to size,
                // which is everything after the sign byte.
                System.arraycopy(
                    publicKeyBytes, 1, modulus, (Math.max(0, size - publicKeyBytes.size)),
                    Math.min(size, publicKeyBytes.size)
                )
                publicKeyBytes = modulus
            }
            return publicKeyBytes
        } catch (e: Exception) {
            CommonLog.error(this, e, "Failed to parse TA public key out of PEM certification")
            return ByteArray(0)
        }

    }

    /**
     * An empty container is never sent. When both the board's digest and the CAPK config are
     * present, the SHA-256 of the hex-decoded config is compared with that digest. If either is
     * missing, the set is always sent.
     */
    private fun needsCapkUpdate(tapCapk: BerTlv, kernelConfig: KernelConfig, tapCapkDigest: ByteArray?): Boolean {
        if (tapCapk.childCount == 0) {
            return false
        }
        if (tapCapkDigest != null && kernelConfig.capkConfig.config != null) {
            // If SHA-256 cannot be obtained, this stays empty. It then does not equal a non-empty
            // board digest, so the CAPK set is sent.
            var computedDigest = ByteArray(0)
            try {
                computedDigest = MessageDigest.getInstance("SHA-256")
                    .digest(ByteUtils.fromHexString(kernelConfig.capkConfig.config))
            } catch (e: NoSuchAlgorithmException) {
                CommonLog.error(this, "could not calculate sha-256 of CAPK", e.message)
            }

            return !tapCapkDigest.contentEquals(computedDigest)
        }
        return true
    }

    /**
     * Compares bytes 1..20 of the config with the first 20 bytes of the hash reported by the SB.
     * The first byte of the config is not used.
     *
     * @param configHash config bytes sent by the server
     * @param digest hash reported by the SB
     * @return true if the compared parts match
     */
    private fun configHashMatches(configHash: ByteArray?, digest: ByteArray?): Boolean {
        // Index 20 is read, so the config needs at least 21 bytes, and the digest needs at least
        // 20. For example, a 21-byte config and a 20-byte digest compare config bytes 1 to 20 with
        // digest bytes 0 to 19.
        if ((configHash == null) || (digest == null) || (configHash.size <= 20) || (digest.size < 20)) {
            CommonLog.info(this, "config hash is either empty or length does not match")
            return false
        }

        // The config index runs one ahead of the digest index. The first mismatch returns false at
        // once.
        for (i in 1..20) {
            if (configHash[i] != digest[i - 1]) {
                CommonLog.info(this, "config hash in SB and server does not match")
                return false
            }
        }
        return true
    }

    /**
     * injectConfig and injectKernelConfig differ only in the frame header. Both throw
     * CommandException on a non-success status and ignore the reply.
     */
    @Throws(CommandException::class)
    private fun injectConfig(deviceHandle: DeviceHandle, tlvConfig: BerTlv) {
        sendRequest(deviceHandle, FrameHeader.CLOVER_CONFIG_INJECT, tlvConfig)
    }

    @Throws(CommandException::class)
    private fun injectKernelConfig(deviceHandle: DeviceHandle, tlvConfig: BerTlv) {
        sendRequest(deviceHandle, FrameHeader.KERNEL_CONFIG_INJECT, tlvConfig)
    }

    /**
     * L2 entries come before L1 entries. Each query returns an empty list on failure, so the
     * result may hold only one layer.
     */
    private fun getSoftwareVersions(deviceHandle: DeviceHandle): List<LineItemTax> {
        val taxes = ArrayList<LineItemTax>()
        taxes.addAll(getL2Versions(deviceHandle))
        taxes.addAll(getL1Versions(deviceHandle))
        return taxes
    }

    /**
     * Sends the software-versions frame and reads the module, version and digest tags from each
     * child.
     */
    private fun getL2Versions(deviceHandle: DeviceHandle): List<LineItemTax> {
        try {
            // Receive Module version
            val requestTlv = BerTlv.createTlvContainer()
            val request = KernelFrame(
                FrameHeader.STACK_GET_SOFTWARE_VERSIONS,
                requestTlv
            )
            val data = transport.transfer(deviceHandle, request.toBytes())
            val tlv = BerTlv.parse(data.payload)
            // Parse modules
            val versions = ArrayList<LineItemTax>()
            // Children without a module tag are skipped.
            if ((tlv != null) && (tlv.childsList != null) && (tlv.childsList.size > 0)) {
                for (child in tlv.childsList) {
                    val module = child.getChildByTag(197, 1)
                    val version = child.getChildByTag(196, 1)
                    val digest = child.getChildByTag(57147, 1)
                    if (module != null) {
                        // The module code is the first byte taken as unsigned, so 0x81 gives 129,
                        // not -127.
                        val current = module.value[0].toInt() and 0xFF
                        val moduleCode = LineItemTax.Module.fromValue(current)
                        // The layer is read from the first two bytes of the same value,
                        // big-endian. For example, 0x12 0x34 gives module 18 and layer 4660. A
                        // one-byte module value throws an underflow, and the outer catch then
                        // returns an empty list.
                        val layer = ByteBuffer.wrap(module.value).short
                        val layerEnum = LineItemTax.Layer.fromValue(layer)
                        // The interface device module, the L2 config module and any module in the
                        // L2 middleware layer are left out of the list.
                        if ((moduleCode != LineItemTax.Module.INTERFACE_DEVICE_MODULE) && (moduleCode != LineItemTax.Module.L2_CONFIG_MODULE) && (layerEnum != LineItemTax.Layer.L2_MIDDLEWARE)) {
                            var versionString: String? =
                                if (version != null) String(version.value, StandardCharsets.UTF_8) else null
                            versionString = if (versionString != null) removeInvalidCharacters(versionString) else null
                            // removeInvalidCharacters already starts at the first "v" followed by
                            // a digit, so this drops that "v". For example, "Kernel v2.1.0" with a
                            // trailing NUL byte becomes "v2.1.0" and then "2.1.0".
                            if (versionString!!.startsWith("v")) {
                                versionString = versionString.substring(1)
                            }
                            // The digest is optional; without it the entry's hash is null.
                            val hash: String? = if (digest != null) Type.bytesToHexString(digest.value) else null
                            versions.add(LineItemTax(moduleCode, layerEnum.value, versionString, hash))
                        }
                    }
                }
            }
            return versions
        } catch (e: Exception) {
            CommonLog.error(this, e, "exception while trying to get L2 version info")
            return ArrayList()
        }
    }

    /**
     * The L1 reply is a flat list of tags that this method groups into records. Each module tag
     * starts a new record and stores the previous one. The name, version and hash tags after it
     * fill the current record. Tags before the first module tag are ignored. For example, [module
     * A, name, version, module B, version] gives two entries, and B has no name.
     */
    private fun getL1Versions(deviceHandle: DeviceHandle): List<LineItemTax> {
        try {
            // Receive Module version
            val requestTlv = BerTlv.createTlvContainer()
            val request = KernelFrame(
                FrameHeader.CLOVER_GET_L1_LIBRARY_VERSION,
                requestTlv
            )
            val data = transport.transfer(deviceHandle, request.toBytes())
            val tlv = BerTlv.parse(data.payload)
            // Parse modules
            var version: LineItemTax? = null
            val versions = ArrayList<LineItemTax>()
            if ((tlv != null) && (tlv.childsList != null) && (tlv.childsList.size > 0)) {
                for (child in tlv.childsList) {
                    if ((child == null) || (child.value == null)) {
                        continue
                    }
                    if (14666836 == child.tag) {
                        if (version != null) {
                            versions.add(version)
                        }
                        // The module code is the first byte taken as unsigned, in the same way as
                        // the L2 parse.
                        val current = child.value[0].toInt() and 0xFF
                        val moduleCode = LineItemTax.Module.fromValue(current)
                        version = LineItemTax(moduleCode)
                    }

                    if (version != null) {
                        if (14666835 == child.tag) {
                            version.name = String(child.value, StandardCharsets.UTF_8)
                        }
                        if (14666837 == child.tag) {
                            version.version = removeInvalidCharacters(String(child.value, StandardCharsets.UTF_8))
                        }
                        if (14666838 == child.tag) {
                            version.codeHash = Type.bytesToHexString(child.value)
                        }
                    }
                }
                // The last record has no module tag after it to store it, so it is added here
                // after the loop.
                if (version != null) {
                    versions.add(version)
                }
            }
            return versions
        } catch (e: Exception) {
            CommonLog.error(this, e, "exception while trying to get L1 version info")
            return ArrayList()
        }

    }

    /**
     * Decides whether remote key injection is needed, based on the provision state, the metadata flags
     * and the key code currently stored on the SB.
     */
    override fun runProcedure(
        deviceHandle: DeviceHandle?,
        emvDataMap: Map<String?, String?>?,
        merchant: Merchant2?,
        keyConfig: KeyConfig?
    ): Single<Boolean?> {
        // These assertions run at call time, outside the Callable, so a null argument throws to
        // the caller.
        deviceHandle!!
        merchant!!
        keyConfig!!
        // Unchecked cast; a null map fails here at call time, not inside the Single.
        val pedMetadata = emvDataMap as Map<String, String>
        return Single.fromCallable(Callable {
            // RKI is refused unless the board reports PROVISIONED. readProvisionState turns a
            // communication failure into UNKNOWN, so a failed read also ends here with
            // RKI_EXCEPTION.
            if (readProvisionState(deviceHandle) != ProvisionState.PROVISIONED) {
                throw ErrorCodeException(
                    ErrorCode.RKI_EXCEPTION, ErrorCode.RKI_EXCEPTION
                        .code
                )
            }
            // When forced, the method returns true before any key management call is sent.
            if (RkiResponseUtils.isForceRki(pedMetadata)) {
                CommonLog.info(this@SecureKeyInjector, "force rki is enabled")
                return@Callable true
            }
            // Read the key code stored on the SB
            val keyCodeKeysAndId = readRkiKeyCode(deviceHandle)
            val currentSh3KeyCode = keyCodeKeysAndId.getKeyCodeValue()
            // A status operation with an empty key id. The next lines treat the presence of the
            // info tag in the reply as meaning that keys are installed.
            val response = sendKeyManagement(
                deviceHandle, KeyOperation.CLOVER_KEY_OP_STATUS.cmd,
                BerTlv.createTlvContainer().addChild(
                    BerTlv(
                        14666823,
                        KeyIds.EMPTY_BYTES
                    )
                )
            )
            // Check existing keys
            val info = response.getChildByTag(14666824, 1)
            val keyInstalled = (info != null)
            CommonLog.info(this, "RKI Keys already Installed : %s", keyInstalled)

            // A DUKPT key type or a BLE connection takes the first branch, even if the key type is
            // TRANSARMOR. Both branches use merchant.transarmorKey!!, which throws when it is
            // null.
            return@Callable when {
                keyConfig.keyType === KeyScheme.DUKPT ||
                        deviceHandle.deviceInfo.connectionType === DeviceInfo2.ConnectionType.BLE -> {
                    // A null DUKPT key code is compared as "". For example, with keys installed
                    // and an empty stored code, a null merchant code gives false.
                    var lastKeyCode = merchant.transarmorKey!!.dukptKeyCode
                    lastKeyCode = if ((lastKeyCode != null)) lastKeyCode else ("")

                    if ((keyInstalled) && (currentSh3KeyCode == lastKeyCode)) {
                        // keys are already installed so no need to send rki
                        return@Callable false
                    }

                    CommonLog.info(this, "Key code changed, so we need to fetch keys")
                    return@Callable true
                }

                keyConfig.keyType === KeyScheme.TRANSARMOR -> {
                    val lastKeyCode = merchant.transarmorKey!!.key

                    // With TRANSARMOR keys, injection is requested only when debit is allowed and
                    // either no keys are installed or the stored code differs from the merchant
                    // key. If debit is not allowed, the result is always false.
                    if (RkiResponseUtils.isDebitAllowed(pedMetadata)) {
                        if ((!keyInstalled) || (currentSh3KeyCode != lastKeyCode)) {
                            CommonLog.info(this, "Key code changed, so we need to fetch keys")
                            return@Callable true
                        }
                    }
                    return@Callable false
                }

                else -> {
                    CommonLog.debug(this, "Unknown Key type, so we need to fetch keys")
                    return@Callable true
                }
            }
        })
    }

    /**
     * andThen runs the store step only after the clear operation completes. If the clear is
     * rejected, the new response is never sent to the board.
     */
    override fun sendCommand(
        deviceHandle: DeviceHandle?,
        response: RkiResponse?,
        merchantId: String?
    ): Completable {
        deviceHandle!!
        response!!
        merchantId!!
        return Completable.fromCallable(java.util.concurrent.Callable<Any> {
            return@Callable sendKeyManagement(deviceHandle, KeyOperation.CLOVER_KEY_OP_CLEAR_RKI.cmd, null)
        }).andThen(Completable.fromCallable(java.util.concurrent.Callable<Any> {
            return@Callable saveRkiResponse(deviceHandle, response, merchantId)
        }))
    }

    /**
     * On one specific device name, only DUKPT key configs count as compatible. Everywhere else,
     * the key type is ignored and only the SRED capability bit decides.
     */
    override fun isCompatible(deviceHandle: DeviceHandle?, keys: KeyConfig?): Boolean {
        deviceHandle!!
        keys!!
        return if (Build.DEVICE == "goldenacorn") {
            (keys.keyType === KeyScheme.DUKPT)
        } else (deviceHandle.deviceInfo.capabilityId and EntryModeFlags.SRED.mask) != 0
    }

    /**
     * Reads the key code and merchant id that saveRkiResponse stored earlier on the board.
     */
    override fun loadKeys(deviceHandle: DeviceHandle?): Single<RkiKeyCodeAndMerchantId?> {
        return Single.fromCallable(Callable { readRkiKeyCode(deviceHandle!!) })
    }

    /**
     * Fluent holder filled by buildRkiRequest. Each setter returns the same instance for chaining,
     * and the private setters mean the values can change only through these methods.
     */
    class RkiRequestParts {
        var data: ByteArray? = null
            private set
        var strings: Array<String>? = null
            private set
        var tlv: BerTlv? = null
            private set

        fun data(data: ByteArray): RkiRequestParts {
            this.data = data
            return this
        }

        fun strings(strings: Array<String>): RkiRequestParts {
            this.strings = strings
            return this
        }

        fun tlv(tlv: BerTlv?): RkiRequestParts {
            this.tlv = tlv
            return this
        }
    }

    /**
     * A key code operation without a body reads the stored values. A missing key code tag gives an
     * empty string, and a missing merchant id gives "".
     */
    private fun readRkiKeyCode(deviceHandle: DeviceHandle): RkiKeyCodeAndMerchantId {
        val response = sendKeyManagement(
            deviceHandle,
            KeyOperation.CLOVER_KEY_OP_RKI_KEY_CODE.cmd,
            null,
        )
        val tlvKeyCode = response.getChildByTag(14666829, 1)
        val tlvMerchantId = response.getChildByTag(14666798, 1)
        val keyCodeWithPadding = tlvKeyCode?.let { it.value } ?: (ByteArray(0))
        // Trailing zero padding is removed before decoding. For example, the bytes '1' '2' 00 00
        // give "12".
        val keyCode = trimTrailingZeros(keyCodeWithPadding)
        val currentSh3KeyCode = String(keyCode, StandardCharsets.UTF_8)
        var merchantId = ""
        if (tlvMerchantId != null) {
            merchantId = String(
                trimTrailingZeros(tlvMerchantId.value),
                StandardCharsets.UTF_8
            )
        }
        return RkiKeyCodeAndMerchantId(currentSh3KeyCode, merchantId)
    }

    /**
     * Asks the board for a signed key request, checks its size, cuts it into fields and builds the
     * RkiRequest together with the PED certificate chain.
     */
    @Throws(Exception::class)
    private fun buildRkiRequest(pedMetadata: Map<String, String>, deviceHandle: DeviceHandle): RkiRequest {
        CommonLog.info(
            this,
            "Generate rki request"
        )
        val response = sendKeyManagement(
            deviceHandle,
            KeyOperation.CLOVER_KEY_OP_RKI_REQUEST.cmd,
            RkiResponseUtils.buildVersionTlv()
        )

        // The request data tag is required. Without it the method throws RKI_EXCEPTION instead of
        // building a partial request.
        val sb_response = response.getTlv(14666784)
            ?: run {
                CommonLog.error(this, "failed to generate rki request")
                throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "failed to generate key request")
            }

        val parts = RkiRequestParts()
        // The second tag is optional. When present and non-empty, its value becomes the public
        // encryption key id.
        val isoResponse = response.getTlv(14666855)
        if (isoResponse != null) {
            parts.tlv(isoResponse)
        }
        val rawData = sb_response.value
        val rawDataSize: Int = rawData.size
        var fieldsTotalSize = 0
        // The raw data must be exactly the sum of all RkiField byte lengths. This check ensures
        // the split below cannot read past the end of the array.
        for (field in RkiField.values()) {
            fieldsTotalSize += field.byteLength
        }
        if (rawDataSize != fieldsTotalSize) {
            CommonLog.error(this, "invalid key request generated")
            throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "invalid key request generated")
        }
        parts.data(rawData)
        parts.strings(RkiResponseUtils.getPedCertificates(deviceHandle))
        val caCert: String?
        val intermediateCert: String?
        val leafCert: String?
        if ((parts.strings != null) && (parts.strings!!.size >= 3)) {
            caCert = parts.strings!![0]
            intermediateCert = parts.strings!![1]
            leafCert = parts.strings!![2]
        } else {
            caCert = null
            intermediateCert = null
            leafCert = null
        }
        val rawKeyRequest = parts.data!!
        val splitData = arrayOfNulls<ByteArray>(RkiField.values().size)
        var start = 0
        // Fields are cut one after another in enum declaration order. Each starts where the
        // previous one ended, so reordering or resizing RkiField constants changes how the data is
        // parsed.
        for (field in RkiField.values()) {
            splitData[field.ordinal] = ByteArray(field.byteLength)
            System.arraycopy(rawKeyRequest, start, splitData[field.ordinal], 0, field.byteLength)
            start += field.byteLength
        }
        val terminalId = splitData[RkiField.TERMINAL_ID.ordinal]
        val nonce = splitData[RkiField.NONCE.ordinal]
        val timestamp = splitData[RkiField.UNIX_TIME.ordinal]
        val exponent = splitData[RkiField.SB_ENC_PUB_KEY_EXPONENT.ordinal]
        val modulus = splitData[RkiField.SB_ENC_PUB_KEY_MODULUS.ordinal]
        val region = splitData[RkiField.REGION.ordinal]
        val signature = splitData[RkiField.SIGNATURE.ordinal]
        val encryptedKey = if ((((parts.tlv != null) && (parts.tlv!!.length > 0)))) (parts.tlv!!.value) else null
        // The key id is decoded by ByteUtils.byteArrayToInt; without the optional tag it is 0.
        val publicEncryptionKeyId: Int = (if ((encryptedKey != null)) ByteUtils.byteArrayToInt(encryptedKey) else 0)
        CommonLog.info(
            this,
            "Create rki request from fetched key"
        )
        // The terminal id bytes must be UUID text, or fromString throws. The timestamp and
        // exponent are read big-endian from the start of their fields. The region is trimmed of
        // leading and trailing characters at or below a space. A protocol version of -1 is sent as
        // null.
        return RkiRequest(
            UUID.fromString(String(terminalId!!, StandardCharsets.UTF_8)),
            ByteUtils.byteArrayToHexString(nonce!!),
            ByteBuffer.wrap(timestamp!!).long,
            ByteBuffer.wrap(exponent!!).int,
            modulus,
            signature,
            String(region!!, StandardCharsets.UTF_8).trim { it <= ' ' },
            if ((RkiResponseUtils.getProtocolVersion(pedMetadata) == -1)) null else RkiResponseUtils.getProtocolVersion(
                pedMetadata
            ),
            RkiCert(caCert, intermediateCert, leafCert),
            publicEncryptionKeyId
        )
    }

    /**
     * Sends the assembled RKI response, checks the board's acknowledgement against the response
     * nonce, and then stores the key code and merchant id on the board.
     */
    @Throws(Exception::class)
    private fun saveRkiResponse(
        deviceHandle: DeviceHandle,
        rkiResponse: RkiResponse,
        merchantId: String
    ) {
        val responseData = RkiResponseUtils.assembleRkiResponse(rkiResponse)
        val payloadTlv = rkiResponse.fdKdhCa!!
        val failAttempt = rkiResponse.rkiFormatVersion
        // fdKdhCa and tr31KeyBlockVersionID must be non-null, or the assertions throw before
        // anything is sent.
        val kekType = rkiResponse.tr31KeyBlockVersionID!! // Key encrypting Key type
        val tlv = RkiResponseUtils.buildRkiTlv(payloadTlv, failAttempt, responseData, kekType)
        val response = sendKeyManagement(deviceHandle, KeyOperation.CLOVER_KEY_OP_RKI_RESPONSE.cmd, tlv)

        val rkiAcknowledgement = response.getTlv(14666785).value
        if (rkiAcknowledgement == null) {
            CommonLog.error(this, "missing secure board RKI ack")
            throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "missing secure board RKI ack as response is null")
        }
        // The acknowledgement must be exactly 7 bytes; only the first four are compared below.
        if (rkiAcknowledgement.size != 7) {
            CommonLog.error(
                this,
                "invalid secure board RKI ack as response length does not match"
            )
            throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "invalid secure board RKI ack")
        }
        // The byte order does not affect the bulk get below, which copies the first four bytes as
        // they arrive.
        val buffer: ByteBuffer = ByteBuffer.wrap(rkiAcknowledgement)
            .order(ByteOrder.LITTLE_ENDIAN)
        val ackBytes = ByteArray(4)
        buffer.get(ackBytes)
        val ackString: String = ByteUtils.byteArrayToHexString(
            ackBytes
        )
        // The hex text of those four bytes must equal the nonce string exactly, or the board's
        // answer is treated as a rejection.
        if (ackString != rkiResponse.nonce) {
            CommonLog.error(this, "RKI_EXCEPTION: secure board rejected RKI")
            throw ErrorCodeException(ErrorCode.RKI_EXCEPTION, "secure board rejected RKI")
        }
        // Store the key code on the SB
        val keyCode =
            if (deviceHandle.deviceInfo.connectionType === DeviceInfo2.ConnectionType.BLE) rkiResponse.sredKeyCode
            else rkiResponse.debitKeyCode

        // With a null key code, nothing is written. readRkiKeyCode then returns whatever the board
        // still holds, and runProcedure may ask for RKI again.
        if (keyCode != null) {
            CommonLog.info(
                this,
                "save keycode = %s and merchantId = %s from rkiResponse", keyCode, merchantId
            )
            sendKeyManagement(
                deviceHandle,
                KeyOperation.CLOVER_KEY_OP_RKI_KEY_CODE.cmd,
                BerTlv.createTlvContainer()
                    .addChild(
                        BerTlv(
                            14666829,
                            keyCode.toByteArray(StandardCharsets.UTF_8)
                        )
                    )
                    .addChild(
                        BerTlv(
                            14666798,
                            merchantId.toByteArray(StandardCharsets.UTF_8)
                        )
                    )
            )
        }
    }

    /**
     * The request container holds the one-byte operation code first and then the request data as
     * one child. sendRequest wraps this container again in the frame body.
     */
    @Throws(CommandException::class)
    private fun sendKeyManagement(deviceHandle: DeviceHandle, keyOperation: Byte, requestData: BerTlv?): BerTlv {
        val request = BerTlv.createTlvContainer()
        request.addChild(BerTlv(14666777, byteArrayOf(keyOperation)))
        if (requestData != null) {
            request.addChild(requestData)
        }
        return sendRequest(
            deviceHandle,
            FrameHeader.CLOVER_KEY_MANAGEMENT, request
        )
    }

    /**
     * Sends a frame and returns the full parsed reply, so callers look up their own tags in it.
     * The first byte of the status tag gives the kernel error code.
     */
    @Throws(CommandException::class)
    private fun sendRequest(deviceHandle: DeviceHandle, command: FrameHeader, requestData: BerTlv?): BerTlv {
        val body: BerTlv = BerTlv.createTlvContainer()
        if (requestData != null) {
            body.addChild(requestData)
        }
        val request = KernelFrame(command, body)
        val response = transport.transfer(deviceHandle, request.toBytes())
        val bytes = response.payload
        val data = BerTlv.parse(bytes)
        val kernelErrorCodeType = KernelErrorCode.fromCode(
            data.getTlv(14666753).value[0]
        )
        val detailedErrorCode = data.getTlv(14666860)
        // A 4-byte detailed code is logged as hex even when the status is success. Any other
        // length is not logged.
        if (detailedErrorCode != null && detailedErrorCode.length == 4)
            CommonLog.error(
                this,
                "Detailed RKI error detected [%02X%02X%02X%02X]",
                detailedErrorCode.value[0],
                detailedErrorCode.value[1],
                detailedErrorCode.value[2],
                detailedErrorCode.value[3]
            )
        // Any status other than SUCCESS throws, so callers receive only successful replies.
        if (kernelErrorCodeType != KernelErrorCode.SUCCESS) {
            throw CommandException(kernelErrorCodeType)
        }
        return data
    }

    /**
     * Cleans up a version string in these steps: drop non-ASCII characters, then control
     * characters, then every remaining \p{C} character (which also removes CR, LF and tab), then
     * every "[]" pair. The result starts at the first "v" followed by a digit, or at the beginning
     * if there is none, and is trimmed. For example, "Lib []v1.4" plus a tab gives "v1.4".
     */
    private fun removeInvalidCharacters(version: String): String {
        var cleanVersion =
            version.replace(Regex("[^\\x00-\\x7F]"), "") // remove all non ascii characters
        cleanVersion =
            cleanVersion.replace(Regex("[\\p{Cntrl}&&[^\r\n\t]]"), "") // remove all control char except \r \n \t
        cleanVersion = cleanVersion.replace(Regex("\\p{C}"), "") // remove remaining invisible characters
        cleanVersion = cleanVersion.replace(Regex("[\\x5B][\\x5D]"), "") // remove empty brackets "[]"
        // We detect 'v' followed by a digit and start the truncated version from there
        val pattern = Pattern.compile("v[0-9]")
        val matcher = pattern.matcher(cleanVersion)
        var start = 0
        if (matcher.find()) {
            start = matcher.start()
        }
        return cleanVersion.substring(start).trim { it <= ' ' }
    }

    companion object {
        /**
         * Returns [data] without its trailing zero bytes.
         */
        fun trimTrailingZeros(data: ByteArray): ByteArray {
            // Scans backward from the last byte. Zero bytes in the middle are kept: 41 00 42 00 00
            // gives 41 00 42. An empty array, or one that is all zero bytes, gives an empty array.
            var lastNotZeroElementPosition = data.size - 1
            while (lastNotZeroElementPosition >= 0 && data[lastNotZeroElementPosition].toInt() == 0) {
                --lastNotZeroElementPosition
            }
            return Arrays.copyOf(data, lastNotZeroElementPosition + 1)
        }
    }

}
