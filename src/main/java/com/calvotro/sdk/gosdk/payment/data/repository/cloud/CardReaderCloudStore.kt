package com.calvotro.sdk.gosdk.payment.data.repository.cloud

import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.sdk.gosdk.core.data.model.CardReaderRequest
import com.calvotro.sdk.gosdk.core.data.model.CardReaderResponse
import com.calvotro.sdk.gosdk.core.data.model.ProvisionRequest
import com.calvotro.sdk.gosdk.core.data.model.RomMetaDataRequest
import com.calvotro.sdk.gosdk.core.data.repository.cloud.BaseCloudStore
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo.ReaderType
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.payment.data.service.CardReaderService

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.HttpException

import timber.log.Timber

/**
 * The CardReaderCloudStore [BaseCloudStore] handles all communication of card reader related calls to the cloud
 * @property dispatchers the dispatchers used by CoroutineScopes within this store
 * @property apiScope A CoroutineScope to handle network requests on background threads
 */
@Singleton
class CardReaderCloudStore @Inject constructor(
    private var dispatchers: CoroutineDispatchers
) : BaseCloudStore() {

    /**
     * Field-injected after construction, so it must not be touched from the constructor or
     * property initializers.
     */
    @Inject
    lateinit var cardReaderService: CardReaderService

    /**
     * Built from the constructor-supplied dispatchers, so every launch in this store runs on the
     * network dispatcher.
     */
    private val apiScope = CoroutineScope(dispatchers.network)

    /**
     * A function to load information about the Card Reader
     * @param readerType the type of reader to load
     * @param serialNos a set containing the serials numbers for Readers
     * @param forceUpdate the force update value for the request
     */
    fun loadCardReaderParams(readerType: ReaderType, serialNos: Set<String>?, forceUpdate: String?): Single<CardReaderResponse> {
        // Deferred, so the request is built only when the returned Single is subscribed, not when
        // this method is called.
        return Single.fromCallable {
            return@fromCallable CardReaderRequest().also {
                it.forceUpdate = forceUpdate
                it.readers = serialNos
            }
        }.flatMap { req ->
            cardReaderService.loadReaderData(readerType.name)
        }.onErrorResumeNext { throwable ->
            Single.error(
                CloverGoError(
                    638,
                    "failed to load card reader data"
                )
            )
        }
    }

    /**
     * Sends a provisioning request for a card reader to the cloud
     * @param token the merchant token
     * @param serialNo the serial number of the card reader
     * @param merchantId the MID of the merchant the reader belongs to
     * @param trueMid the TRUE MID of the merchant the reader belongs to
     * @param chipUid the chip UID of the reader
     */
    @Suppress("SuspendFunctionOnCoroutineScope")
    fun provisionDevice(token: String, serialNo: String, merchantId: String, trueMid: String?, chipUid: String) {
        // Fire-and-forget: the caller gets no result and cannot tell whether provisioning
        // succeeded; failures only reach the log.
        apiScope.launch {
            try {
                cardReaderService.provisionDevice(token, ProvisionRequest(serialNo, trueMid, chipUid, merchantId))
            } catch (ex: Exception) {
                Timber.e("Unable to provision device! ${ex.message}")
            }
        }
    }

    /**
     * Updates Rom Metadata on Clover server
     * @param token the merchant token
     * @param readerInfo holds metadata about a reader
     * @param buildFlavor the flavor of the reader build
     */
    @Suppress("SuspendFunctionOnCoroutineScope")
    fun updateRomMetadata(token: String, readerInfo: ReaderInfo, buildFlavor: DeviceInfo2.BuildFlavor) {
        apiScope.launch {
            try {
                // Kept inside the try so a failure while building the request is logged like a
                // network failure.
                val romRequest = RomMetaDataRequest.fromReaderInfo(readerInfo, buildFlavor.name)
                cardReaderService.updateRomMetadata(token, romRequest)
            } catch (ex : Exception) {
                Timber.e("Unable to update Rom Metadata! ${ex.message}")
            }
        }
    }

    /**
     * Sends Secure Report data to the cloud
     * @param token the merchant token
     * @param secureReportJson a json containing secure report data
     */
    @Suppress("SuspendFunctionOnCoroutineScope")
    fun sendSecureReport(token: String, secureReportJson: String) {
        apiScope.launch {
            try {
                // The JSON is sent as-is with a UTF-8 JSON media type; it is not parsed or checked
                // here.
                val body: RequestBody =
                    secureReportJson.toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()
                    )

                cardReaderService.sendSecureReport(token, body)
            } catch (ex : HttpException) {
                // HttpException must be caught before the general Exception, since it is a
                // subclass; the server's error body is read once and appended to the log.
                Timber.e("Unable to send secure report! ${ex.message}\n" + ex.response()?.errorBody()?.string())
            } catch (ex : Exception) {
                Timber.e("Unable to send secure report! ${ex.message}")
            }
        }
    }

}
