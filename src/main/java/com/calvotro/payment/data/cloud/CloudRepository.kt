/*
 * Wraps the terminal cloud API for remote key injection (RKI), device registration, kernel
 * configuration, VAS keys, secure-board time sync and OTA update checks. Each suspend method
 * copies the caller's model into a network request, calls TerminalApi and returns its response
 * unchanged. Only fetchRki translates failures, turning an HTTP error body that carries a message
 * into an ErrorCodeException. BLE connections are tagged with a device type string, while other
 * connection types send null. Shared state is the injected isProd flag, plus the PED certificates
 * that fetchRki caches on the caller's RkiRequest.
 */
package com.calvotro.payment.data.cloud

import android.content.Context
import com.calvotro.common.log.CommonLog
import com.calvotro.core.api.time.TimeRequest
import com.calvotro.core.api.time.TimeRequestResponse
import com.calvotro.payment.error.ErrorCodeException
import com.calvotro.payment.error.ErrorCode as PaymentErrorCode
import com.calvotro.payment.model.DeviceInfo2.ConnectionType
import com.calvotro.payment.model.OtaRequest
import com.calvotro.payment.model.RkiRequest
import com.calvotro.payment.model.SbDateTimeRequest
import com.calvotro.payment.data.PaymentDeviceInfo
import com.calvotro.payment.data.network.api.TerminalApi
import com.calvotro.payment.data.network.model.KernelConfigRequest
import com.calvotro.payment.data.network.model.KernelConfigResponse
import com.calvotro.payment.data.network.model.OtaResponse
import com.calvotro.payment.data.network.model.RKIRequest
import com.calvotro.payment.data.network.model.RKIResponse
import com.calvotro.payment.data.network.model.RequestDevice
import com.calvotro.payment.data.network.model.RkiErrorResponse
import com.calvotro.payment.data.network.model.VasKeysResponse
import com.calvotro.payment.factories.PedPaymentService.Impl
import com.fasterxml.jackson.databind.ObjectMapper
import javax.inject.Inject
import javax.inject.Named
import retrofit2.HttpException

class CloudRepository @Inject constructor(
    context: Context,
    private val pedCertSource: Impl,
    deviceInfo: PaymentDeviceInfo,
    @param:Named(
        "isProd"
    ) private val isProd: Boolean, private val apiService: TerminalApi
) {
    /**
     * Builds an RKIRequest field by field from the domain RkiRequest, adds the PED certificate
     * chain, and posts it with the device type and serial; any failure is logged, then either
     * mapped to INVALID_RKI_RESPONSE_EXCEPTION or rethrown as is.
     */
    suspend fun fetchRki(
        rkiRequest: RkiRequest,
        connectionType: ConnectionType,
        deviceSerial: String,
    ): RKIResponse {
        // Only BLE connections send the TEALEAF device type; any other connection type passes null
        // to the API.
        val deviceType =
            if (connectionType == ConnectionType.BLE) "TEALEAF" else null

        return try {
            CommonLog.info(this, "fetch RKI from cloud with deviceType: $deviceType & deviceSerial: $deviceSerial")
            val rkiReq = RKIRequest()
            rkiReq.terminalId = rkiRequest.terminalId
            rkiReq.nonce = rkiRequest.nonce
            rkiReq.unixTime = rkiRequest.unixTime
            rkiReq.pedEncPubKeyExponent = rkiRequest.pedEncPubKeyExponent
            rkiReq.pedEncPubKeyModulus = rkiRequest.pedEncPubKeyModulus
            rkiReq.signature = rkiRequest.signature
            rkiReq.region = rkiRequest.region
            // Certificates are loaded only when the caller didn't supply them, and are stored back
            // on the caller's rkiRequest, so a retry with the same object skips the load.
            if (rkiRequest.rkiCert == null) {
                rkiRequest.rkiCert = pedCertSource.loadPedCertificates()
            }
            rkiReq.pedCertificate = rkiRequest.rkiCert!!.pedCertPem
            rkiReq.pedProvisioningCA = rkiRequest.rkiCert!!.pedProvCertPem
            rkiReq.pedIntermediateCA = rkiRequest.rkiCert!!.pedIntermediateCertPem
            rkiReq.rkiFormatVersion = rkiRequest.rkiFormatVersion
            rkiReq.rkiKeySupport = rkiRequest.keyRkiSupport
            // The API result is the value of the try expression and therefore what fetchRki
            // returns.
            apiService.requestRki(rkiReq, deviceType, deviceSerial, "false")

        } catch (ex: Exception) {
            CommonLog.error(this, ex, "exception occurred while fetching RKI from cloud")
            // Stays null unless the failure is an HttpException whose error body Jackson can read
            // as RkiErrorResponse.
            var rkiException: RkiErrorResponse? = null
            try {
                // Any other exception type, such as a network I/O error, skips parsing and reaches
                // the rethrow below.
                if (ex is HttpException) {
                    val errorBody: String? = ex.response()?.errorBody()?.string()
                    rkiException = ObjectMapper().readValue(
                        errorBody,
                        RkiErrorResponse::class.java
                    )
                }
            } catch (e: Exception) {
                // A parsing failure is logged and swallowed so that the original exception, not
                // the parsing error, reaches the caller.
                CommonLog.error(this, e, "exception occurred while converting rki ex from cloud")
            }
            val message = rkiException?.message
            // Only a server-supplied message triggers the mapped error; a parsed body without a
            // message falls through to the rethrow.
            if (message != null) {
                throw ErrorCodeException(PaymentErrorCode.INVALID_RKI_RESPONSE_EXCEPTION, message)
            }

            throw ex
        }
    }

    /**
     * Wraps the serial and merchant ID in a RequestDevice and sends it to the API's
     * disassociateRki endpoint; nothing is returned and API exceptions propagate.
     */
    suspend fun registerDevice(
        merchantId: String?,
        serial: String?,
    ) {
        apiService.disassociateRki(
            RequestDevice(
                serial,
                RequestDevice.RequestDeviceMerchant(merchantId)
            )
        )
    }

    suspend fun fetchKernelConfig(connectionType: ConnectionType): KernelConfigResponse {
        val deviceType =
            if (connectionType == ConnectionType.BLE) "TEALEAF" else null

        CommonLog.info(this, "fetch Kernel Config from cloud with device type: $deviceType")
        // The production flag comes from the injected isProd value, so every kernel config request
        // from this instance targets the same environment.
        val kernelConfigRequest = KernelConfigRequest(production = isProd)

        return apiService.getKernelConfig(kernelConfigRequest, deviceType, true, "false")
    }

    suspend fun fetchVasKeys(serial: String): VasKeysResponse {
        return apiService.getVasKeys(serial, "false")
    }

    /**
     * Copies the board serial and nonce into a core TimeRequest and returns the API's
     * TimeRequestResponse directly.
     */
    suspend fun fetchSbTime(sbDateTimeRequest: SbDateTimeRequest): TimeRequestResponse {
        CommonLog.info(this, "get Sb dateTime from cloud with boardSn: ${sbDateTimeRequest.boardSn} & nonce: ${sbDateTimeRequest.nonce}")
        val timeRequest = TimeRequest()
        timeRequest.boardSn = sbDateTimeRequest.boardSn
        timeRequest.nonce = sbDateTimeRequest.nonce
        val timeResponse: TimeRequestResponse =
            apiService.syncTime(timeRequest, "false")
        return timeResponse
    }

    suspend fun fetchOtaUpdate(otaRequest: OtaRequest): OtaResponse {
        var formattedBuildNumber: String? = otaRequest.buildNumber
        // A null build number is passed to the API as null, without formatting.
        if (formattedBuildNumber != null) {
            CommonLog.info(this, "formatBuildNumber: $formattedBuildNumber")

            //Handling Date Build Number
            if (datePattern.matcher(formattedBuildNumber).matches()) {
                // matches() needs the whole string to fit datePattern, and its separators match
                // any character, but only literal dots are removed: 12.34.5678 becomes 12345678,
                // 12-34-5678 matches but is sent unchanged, and 1.2.3 doesn't match and is sent
                // unchanged.
                formattedBuildNumber = formattedBuildNumber.replace(".", "")
            }
        }

        CommonLog.info(this, "check for ota updates for formatted BuildNumber: $formattedBuildNumber")

        return apiService.checkOtaUpdates(
            otaRequest.otaType.modelName,
            otaRequest.serial,
            otaRequest.buildType,
            formattedBuildNumber
        )

    }

}
