/*
 * Declares the reactive operations for running a card transaction on a DeviceHandle. These cover
 * starting the transaction, processing card data under a timeout in seconds, passing back host,
 * PIN and secondary-selection results, reading TLV data, and completing, resetting or releasing
 * the reader. Each call takes the device explicitly. Results arrive as a Single value, or as a
 * Completable that signals only success or error.
 */
package com.calvotro.contactless.command

import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.payment.core.PaymentOptions
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.BinBucket
import com.calvotro.contactless.command.response.ContactlessResponse
import com.calvotro.contactless.command.response.KernelEvent
import io.reactivex.Completable
import io.reactivex.Single

interface EmvTransactionService {
    fun startTransaction(device: DeviceHandle): Completable
    fun startTransactionWithTlv(device: DeviceHandle, tlvData: BerTlv?): Completable
    fun processWithTimeout(device: DeviceHandle, timeoutInSecs: Int, tlvData: BerTlv?): Single<ContactlessResponse>
    /**
     * The vararg lets callers pass zero or more KernelEvent values. applicationIds and tlvData are
     * nullable.
     */
    fun processCardData(device: DeviceHandle, timeoutInSecs: Int, applicationIds: List<AidInfo>?, tlvData: BerTlv?, vararg events: KernelEvent): Single<ContactlessResponse>
    /**
     * responseBuilder carries a two-byte ARC and a TLV container of child tags.
     */
    fun handleCardResponse(device: DeviceHandle, responseBuilder: ResponseBuilder, approved: Boolean): Single<ContactlessResponse>
    fun handlePinResult(device: DeviceHandle, pinStatus: PinProcessStatus): Single<ContactlessResponse>
    fun handleSecondaryResult(device: DeviceHandle, select: ContactlessSelect): Single<ContactlessResponse>
    fun selectAid(device: DeviceHandle, paymentOptions: PaymentOptions.Builder?): Single<ContactlessResponse>
    fun getTlvData(device: DeviceHandle, binBucket: BinBucket): Single<BerTlv>
    /**
     * Tags are plain Int numbers, the same form as the arrays from the EmvCodes getters.
     */
    fun getTlvByTags(device: DeviceHandle, tagList: Array<Int>): Single<BerTlv>
    fun fetchResult(device: DeviceHandle): Single<ContactlessResponse>
    fun completeTransaction(device: DeviceHandle): Completable
    fun getCardData(device: DeviceHandle): Single<BerTlv>
    fun resetReader(device: DeviceHandle): Completable
    fun isReady(device: DeviceHandle): Single<Boolean>
    fun releaseReader(device: DeviceHandle): Completable
}
