/*
 * Gives a PaymentGateway implementation that gets kernel configuration and VAS keys in three
 * tiers: an in-memory cache, then local storage, then the cloud. It also fetches RKI key material,
 * server time and OTA firmware, and forwards secure-board reports. Whatever reaches the cloud or
 * disk is saved to localStore and then placed in the KernelConfigCache, so later reads take the
 * fast cached path. Cloud kernel responses become KernelConfig only through the companion
 * KernelConfigMapper, both on refresh and on disk load.
 */
package com.calvotro.payment.data.amount

import android.util.Base64

import com.calvotro.common.log.CommonLog
import com.calvotro.common.metrics.SecureReport
import com.calvotro.common.metrics.SecureReportType
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.api.time.TimeRequestResponse
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.data.PaymentDeviceInfo
import com.calvotro.payment.data.tokenization.cache.KernelConfigCache
import com.calvotro.payment.data.cloud.CloudRepository
import com.calvotro.payment.data.network.model.KernelConfigResponse
import com.calvotro.payment.data.service.SecureBoardReporter
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model.BerTlvTags
import com.calvotro.core.api.terminal.BinRanges
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OtaInfo
import com.calvotro.payment.model.OtaRequest
import com.calvotro.payment.model.RkiKeyCodeAndMerchantId
import com.calvotro.payment.model.RkiRequest
import com.calvotro.payment.model.RkiResponse
import com.calvotro.payment.model.SbDateTimeRequest
import com.calvotro.payment.model.SecureBoardReport
import com.calvotro.payment.model.SecureBoardReport.ReportType
import com.calvotro.payment.model.SignedConfig
import com.calvotro.payment.model.VasKeys
import com.calvotro.sdk.v3.LocalConfigStore

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * All collaborators are injected, and the class holds no mutable state of its own beyond the
 * mutex. Cached values live in KernelConfigCache and persisted ones in LocalConfigStore.
 */
class PaymentConfigRepository @Inject constructor(
    private val remoteApi: CloudRepository,
    private val localStore: LocalConfigStore,
    private val reporter: SecureBoardReporter,
    private val cache: KernelConfigCache,
    private val deviceConfig: PaymentDeviceInfo
) : PaymentGateway {
    /**
     * This is a coroutine Mutex, so waiting callers suspend rather than block a thread. It guards
     * the kernel-config refresh and the disk-or-cloud load in fetchSettings. It is not reentrant,
     * so code holding it must not call back into those paths.
     */
    private val lock = Mutex()

    /**
     * Despite its name, this method refreshes both kernel config and VAS keys from the cloud under
     * the lock, and returns nothing.
     */
    override suspend fun voidPayment(merchant: Merchant2): Unit = lock.withLock {
        // Mapping runs before anything is saved, so a response the mapper rejects leaves the
        // previous disk and cache state untouched.
        val config = remoteApi.fetchKernelConfig(deviceConfig.getSupportedDevice())
        val mapped = KernelConfigMapper.toKernelConfig(config)
        CommonLog.info(this, "Save and cache kernelConfigResponse received from cloud")
        // The raw response is persisted, not the mapped object, so fetchSettings can re-map it
        // from disk later.
        localStore.saveKernelConfig(config)
        cache.setKernelConfig(mapped)
        val mid = merchant.id
        // VAS keys are fetched only after the kernel config is stored. If this call fails, the new
        // kernel config stays saved while the VAS keys keep their old values.
        val vas = remoteApi.fetchVasKeys(mid)
        CommonLog.info(this, "Save and cache vasKeysResponse received from cloud")
        localStore.saveVasKeys(vas)
        cache.setVasKeys(VasKeys(vas.encryptionKeys))
    }

    override suspend fun fetchSettings(): KernelConfig {
        // This fast path takes no lock, so a cached config is returned immediately even while a
        // refresh in voidPayment is running.
        val cached = cache.getKernelConfig()
        if (cached != null) {
            CommonLog.info(this, "get kernel config from cache")
            return cached
        }

        // Any exception from the disk read, not only a missing file, falls through to a cloud
        // fetch. The fetched response is then saved so the next cold start can read it from disk.
        val response = lock.withLock {
            try {
                CommonLog.info(this, "get kernel config from disk")
                localStore.readKernelConfig()
            } catch (ex: Exception){
                CommonLog.error(this, ex, "unable to get kernel config from disk.. trying to fetch from cloud")
                val config = remoteApi.fetchKernelConfig(deviceConfig.getSupportedDevice())
                localStore.saveKernelConfig(config)
                config
            }
        }

        // The config from disk or cloud is mapped and cached, so later calls return at the cache
        // check above.
        return KernelConfigMapper.toKernelConfig(response).also { cache.setKernelConfig(it) }
    }

    /**
     * Performs a cloud RKI fetch for this device model and serial. The result is not cached or
     * persisted here.
     */
    override suspend fun lookupCard(request: RkiRequest, serial: String): RkiResponse {
        CommonLog.info(this, "fetch RKI from cloud")
        val response = remoteApi.fetchRki(request, deviceConfig.getSupportedDevice(), serial)
        // Every field is copied one-to-one from the cloud response into the gateway's RkiResponse
        // model.
        return RkiResponse(
            tmkRSA =  response.tmkRSA,
            tmkSignature = response.tmkSignature,
            pinIksn = response.pinIksn,
            pinIpek = response.pinIpek,
            pinKcv = response.pinKcv,
            sredIksn = response.sredIksn,
            sredIpek = response.sredIpek,
            sredKcv = response.sredKcv,
            metaIksn = response.metaIksn,
            metaIpek = response.metaIpek,
            metaKcv = response.metaKcv,
            nonce = response.nonce,
            fdKdhCa = response.fdKdhCa,
            ipgCsKdhCert = response.ipgCsKdhCert,
            tmkSignatureSignature = response.tmkSignatureSignature,
            dataSignature = response.dataSignature,
            debitKeyCode = response.debitKeyCode,
            sredKeyCode = response.sredKeyCode,
            rkiFormatVersion = response.rkiFormatVersion,
            tr31KeyBlockVersionID= response.tr31KeyBlockVersionID
        )
    }

    override suspend fun processPayment(merchant: Merchant2, handle: DeviceHandle, rkiInfo: RkiKeyCodeAndMerchantId) {
        // Disassociation happens only when all four conditions hold. For example, a BLE device
        // with rkiInfo.merchantId "M2", current merchant.id "M1" and a transarmor key code that
        // differs from rkiInfo.keyCode leads to registerDevice("M2", serial). A blank stored
        // merchantId skips it.
        if (handle.deviceInfo.connectionType == DeviceInfo2.ConnectionType.BLE &&
            rkiInfo.merchantId.isNotBlank() && merchant.id != rkiInfo.merchantId &&
            merchant.transarmorKey?.dukptKeyCode != rkiInfo.keyCode) {
            CommonLog.info(this, "disassociate RKI with merchantId: ${rkiInfo.merchantId}")
            // The BLE check above is what makes this cast to BluetoothDevice2 expected to hold.
            remoteApi.registerDevice(rkiInfo.merchantId, (handle.deviceInfo as BluetoothDevice2).serialNumber)
        }
        CommonLog.info(this, "disassociate RKI not needed")
    }

    /**
     * Despite its name, this method returns VAS keys from the cache or from disk, and never goes
     * to the cloud. It is not suspending, so it uses a JVM monitor on this object instead of the
     * coroutine mutex.
     */
    override fun resetGateway(): VasKeys {
        val cached = cache.getVasKeys()
        if (cached != null) {
            CommonLog.info(this, "get vas keys from cache")
            return cached
        }

        // A disk read failure is logged and turned into null. That null then becomes the single
        // "Vas Keys not found" exception, the same one raised when the store returns null.
        val response = synchronized(this) {
            try {
                CommonLog.info(this, "get vas keys from disk")
                localStore.readVasKeys()
            } catch (ex: Exception) {
                CommonLog.error(this, ex, "exception occurred while fetching vas keys from disk")
                null
            }
        } ?: throw Exception("Vas Keys not found")

        CommonLog.info(this, "cache vas keys fetched from disk")
        // Only encryptionKeys from the stored response is kept in the cached VasKeys.
        return VasKeys(response.encryptionKeys).also { cache.setVasKeys(it) }
    }

    /**
     * Passes the request straight through to the cloud with no caching.
     */
    override suspend fun fetchServerTime(request: SbDateTimeRequest): TimeRequestResponse {
        return remoteApi.fetchSbTime(request)
    }

    /**
     * Builds a SecureReport from the board report and hands it to SecureBoardReporter
     * synchronously.
     */
    override fun sendReceipt(report: SecureBoardReport) {
        val secureReport = SecureReport().apply {
            // The raw report bytes are sent as Base64 text. A flag value of 0 is Base64.DEFAULT,
            // which includes line breaks.
            setCipherText(Base64.encodeToString(report.data, 0))
            type = when (report.reportType) {
                ReportType.CRASH ->
                    SecureReportType.CRASH

                // Tamper takes priority. A STATUS report that is both TAMPER_DETECTED and
                // NOT_PROVISIONED is typed TAMPER, and any other status is typed DEBUG.
                ReportType.STATUS -> when {
                    report.boardStatus == DeviceInfo2.SecurityState.TAMPER_DETECTED ->
                        SecureReportType.TAMPER
                    report.boardDetail == DeviceInfo2.ProvisionState.NOT_PROVISIONED ->
                        SecureReportType.NOT_PROVISIONED
                    else ->
                        SecureReportType.DEBUG
                }

                // NA leaves the report type null, but the report is still logged and sent.
                ReportType.NA -> null
            }

            // The originating CPU id is taken from report.serial, while deviceSerial and the
            // originating serial both come from report.version.
            setPinDisabled(true)
            setOriginatingCpuId(report.serial)
            deviceSerial = report.version
            setOriginatingSerial(report.version)
        }
        CommonLog.info(secureReport, "report SecureBoard error with type: ${secureReport.type} & deviceSerial: ${secureReport.deviceSerial}")
        reporter.reportSecureBoardError(secureReport)
    }

    /**
     * Despite its name, this method asks the cloud for an OTA update for the given device and
     * build, and downloads the firmware when one is offered.
     */
    override suspend fun createCharge(
        deviceModel: DeviceModel,
        serialNumber: String,
        buildNumber: String
    ): OtaInfo {
        val deviceConf = deviceConfig;
        // The build flavor is sent by enum name in the request and returned as the enum in
        // OtaInfo.
        val request = OtaRequest(deviceModel, serialNumber, deviceConf.getBuildFlavor().name, buildNumber)
        val response = remoteApi.fetchOtaUpdate(request)
        val url = response.url
        val hash = response.hash
        CommonLog.info(this, "otaResponse url: $url & hash: $hash")
        // A download happens only when both url and hash are present and non-empty. With either
        // one missing, the result carries the flavor with a null hash and null firmware.
        if (!url.isNullOrEmpty() && !hash.isNullOrEmpty()) {
            CommonLog.info(this, "downloadFirmware firmware from cloud")
            return OtaInfo(deviceConf.getBuildFlavor(), hash, downloadFirmware(url))
        }
        return OtaInfo(deviceConf.getBuildFlavor(), null, null);
    }

    /**
     * A non-2xx HTTP status is raised as a generic Exception carrying the HTTP reason phrase, and
     * a missing body is raised as IllegalStateException.
     */
    @Throws(Exception::class)
    private fun downloadFirmware(url: String): ByteArray {
        val response = makeVersionEndpointRequest(url)
        if (!response.isSuccessful) {
            throw Exception(response.message)
        }
        // bytes() reads the whole firmware image into memory.
        response.body?.let {
            return it.bytes()
        }?:
        throw IllegalStateException("Response doesn't contain a file")
    }

    /**
     * This is a blocking OkHttp call with a default client, so callers run it inside the
     * suspending createCharge.
     */
    @Throws(IOException::class)
    private fun makeVersionEndpointRequest(serverUrl: String): Response {
        val request = Request.Builder().url(serverUrl).build()
        return OkHttpClient().newCall(request).execute()
    }

    /**
     * Maps the kernel config response received from the cloud to [KernelConfig].
     */
    companion object KernelConfigMapper {
        fun toKernelConfig(response: KernelConfigResponse): KernelConfig {
            val paramResponse: List<KernelConfigResponse.ParamElement> = response.terminalParams.params
            // Terminal params are keyed by param name. If a name appears more than once, associate
            // keeps the last value.
            val paramsMapList: Map<String, String?> = paramResponse.associate { it.param to it.paramData }
            CommonLog.info(response, "map kernelConfigResponse from cloud to KernelConfig object")

            // Each SignedConfig pairs a config with its signature. A missing section yields a
            // SignedConfig with both values null rather than a failure.
            val terminal = SignedConfig(response.terminal?.config, response.terminal?.signature)
            val payment = SignedConfig(response.processing?.config, response.processing?.signature)
            val entryPoint = SignedConfig(response.entryPoint?.config, response.entryPoint?.signature)
            val amexDrl = SignedConfig(response.amexDrl?.config, response.amexDrl?.signature)
            val visaDrl = SignedConfig(response.visaDrl?.config, response.visaDrl?.signature)
            val capKeys = SignedConfig(response.capKeys?.config, response.capKeys?.signature)
            val revokedCapKeys = SignedConfig(response.revokedCapKeys?.config, response.revokedCapKeys?.signature)
            val secureTerminalConfig = SignedConfig(response.secureTerminalConfig?.config, response.secureTerminalConfig?.signature)

            // parse bin ranges
            val binRanges = BinRanges(
                Type.bytesToHexString(
                    Base64.decode(
                    paramsMapList[TerminalParams.Param.GIFT_CARD_BIN_WHITELIST.name] ?: "", Base64.DEFAULT)
                ),
                Type.bytesToHexString(
                    Base64.decode(
                    paramsMapList[TerminalParams.Param.GIFT_CARD_BIN_WHITELIST_SIG.name] ?: "", Base64.DEFAULT)
                )
            )

            // parse tlv tags
            val berTlvTags =
                paramsMapList[TerminalParams.Param.BER_TLV_TAG_WHITELIST.name]?.takeIf { it.isNotEmpty() }?.let { tag ->
                    paramsMapList[TerminalParams.Param.BER_TLV_TAG_WHITELIST_SIG.name]?.takeIf { it.isNotEmpty() }?.let { sig ->
                        BerTlvTags(
                            Type.bytesToHexString(Base64.decode(tag, Base64.DEFAULT)),
                            Type.bytesToHexString(Base64.decode(sig, Base64.DEFAULT))
                        )
                    }
                } ?: BerTlvTags("", "")

            // The BER-TLV whitelist above becomes BerTlvTags("", "") unless both the tag list and
            // its signature are present and non-empty, so the two are set together or not at all.
            // The gift-card bin range, by contrast, is always decoded, with an empty string used
            // when a param is absent.
            val tagDatabase = SignedConfig(response.tagDatabase?.config, response.tagDatabase?.signature)
            // Missing optional sections become empty lists or empty strings, so KernelConfig never
            // receives null for these fields.
            val events = response.events?.params ?: emptyList()
            val acquirerData = response.acquirerData?.params ?: emptyList()
            val acquirerParamsVersion = response.acquirerParamsVersion ?: ""
            val ksnStatus = response.status?.toString() ?: ""

            // The full param map is passed on as well, with null paramData turned into empty
            // strings by orEmpty.
            return KernelConfig(
                    terminal,
                    payment,
                    entryPoint,
                    amexDrl,
                    visaDrl,
                    capKeys,
                    revokedCapKeys,
                    secureTerminalConfig,
                    binRanges,
                    berTlvTags,
                    paramsMapList.mapValues { it.value.orEmpty() },
                    tagDatabase,
                    events,
                    acquirerData,
                    acquirerParamsVersion,
                    ksnStatus
            )
        }
    }
}
