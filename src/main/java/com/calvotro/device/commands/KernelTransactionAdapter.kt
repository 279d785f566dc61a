/*
 * Implements EmvTransactionService by turning each call into a KernelFrame, which is a header plus
 * a BER-TLV body, and sending its bytes to the board through KernelRpcClient2.exchange. Replies
 * come back as KernelMessage payloads and are parsed into a ContactlessResponse, a BerTlv or a
 * Boolean. Every request is built inside Single.fromCallable, so nothing is built or sent until
 * subscription, and a builder exception arrives as an Rx error. A small Function1 class then
 * performs the exchange. Transaction steps go through runTransaction, which sends a start or
 * resume frame and keeps resuming until the reply carries an awaited event or EC_NOT_PRESENT.
 */
package com.calvotro.device.commands

import android.util.Base64
import com.calvotro.common.log.CommonLog
import com.calvotro.contactless.command.ContactlessSelect
import com.calvotro.contactless.command.CryptogramType
import com.calvotro.contactless.command.EmvTransactionService
import com.calvotro.contactless.command.PinProcessStatus
import com.calvotro.contactless.command.ResponseBuilder
import com.calvotro.contactless.command.error.KernelErrorCode
import com.calvotro.contactless.command.response.ContactlessResponse
import com.calvotro.contactless.command.response.KernelEvent
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.reader.TerminalConfig
import com.calvotro.kernel.rpc.FrameHeader
import com.calvotro.kernel.rpc.KernelFrame
import com.calvotro.kernel.rpc.KernelMessage
import com.calvotro.kernel.rpc.KernelRpcClient2
import com.calvotro.payment.core.PaymentOptions
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.error.TamperException
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.BinBucket
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import java.util.Hashtable
import javax.inject.Inject

open class KernelTransactionAdapter @Inject internal constructor(private val settings: TerminalConfig) : EmvTransactionService {
    /**
     * Sent as the one-byte value of tag 0xDF42 by selectAid when the payment options are enabled.
     */
    private var cvmByte: Byte = 0
    /**
     * Keyed by the board id of a DeviceHandle. Hashtable synchronizes each individual put and get.
     */
    private var deviceStatusMap: MutableMap<Int, Boolean> = Hashtable()
    /**
     * A card-emulation handler, when set, answers the board's callback requests. The device
     * status entry is reset to false only when the Completable is subscribed.
     */
    final override fun startTransaction(deviceHandle: DeviceHandle): Completable {
        // This registration runs as soon as startTransaction is called, before and regardless of
        // whether the returned Completable is ever subscribed.
        if (settings.cardEmulationHandler != null) {
            KernelRpcClient2.setPendingCallback(settings.cardEmulationHandler)
        }
        return Completable.fromCallable {
            deviceStatusMap[deviceHandle.deviceInfo.boardId] = false
            // Completable.fromCallable ignores the returned value; only normal return versus a
            // thrown exception decides completion or error.
            null
        }
    }

    /**
     * Copies two settings flags and an optional currency override onto the select request,
     * serializes it, and sends it as a start frame (true below). Rounds continue until the
     * pre-processing result event arrives.
     */
    final override fun handleSecondaryResult(deviceHandle: DeviceHandle, secondarySelectionRequest: ContactlessSelect): Single<ContactlessResponse> {
        secondarySelectionRequest.isContactlessFlag = settings.isSbLogsDisabled()
        secondarySelectionRequest.isExtraSelectFlag = settings.isInteracL3TestingEnabled()
        val currencyCode = settings.overrideTxCurrencyCode
        // Zero means no override, so the currency code already in the request is kept.
        if (currencyCode != 0) {
            secondarySelectionRequest.currencyCode = currencyCode
        }
        return runTransaction(deviceHandle, secondarySelectionRequest.toTlv(), true, KernelEvent.EC_CTLSS_EVENT_GET_PRE_PROCESSING_RESULT)
    }

    /**
     * Resumes with an empty container and stops at the first listed event. For example, a reply
     * with EC_CTLSS_EVENT_SEE_PHONE is returned, while a reply with any unlisted event (other than
     * EC_NOT_PRESENT) triggers another resume with no body.
     */
    final override fun fetchResult(deviceHandle: DeviceHandle): Single<ContactlessResponse> {
        return runTransaction(deviceHandle, BerTlv.createTlvContainer(), false, KernelEvent.EC_CNT_EVENT_GET_CANDIDATE_LIST, KernelEvent.EC_CTLSS_EVENT_GET_CANDIDATE_LIST, KernelEvent.EC_CTLSS_EVENT_SEE_PHONE, KernelEvent.EC_CTLSS_EVENT_REMOVE_CARD, KernelEvent.EC_CTLSS_EVENT_COLLISION_DETECTED, KernelEvent.EC_CTLSS_EVENT_GET_FINAL_SELECT_FCI)
    }

    /**
     * Sends a close frame and discards every reply message. The Completable completes when the
     * exchange stream completes, and stream errors pass through.
     */
    final override fun completeTransaction(deviceHandle: DeviceHandle): Completable {
        return Single.fromCallable { buildCloseTxnRequest() }
            .flatMapObservable(EventObservableMapper(deviceHandle))
            .ignoreElements()
    }

    /**
     * All requested tags are concatenated into one 0xDE value, and only the first reply message is
     * parsed into the result.
     */
    final override fun getTlvByTags(deviceHandle: DeviceHandle, tags: Array<Int>): Single<BerTlv> {
        return Single.fromCallable { buildGetDataRequest(tags) }
            .flatMap(GetDataFunction(deviceHandle))
    }

    /**
     * The given TLV, even null, becomes the frame body unchanged. Completion waits for the
     * exchange stream to complete, with replies ignored.
     */
    final override fun startTransactionWithTlv(deviceHandle: DeviceHandle, tlv: BerTlv?): Completable {
        return Single.fromCallable { buildSetDataRequest(tlv) }
            .flatMapObservable(SetDataFunction(deviceHandle))
            .ignoreElements()
    }

    /**
     * The tlvs argument is used as the selected application index in buildTlvWithCandidates. The
     * body is sent as a resume frame, and rounds repeat until one of the caller's waitEvents or
     * EC_NOT_PRESENT arrives.
     */
    final override fun processCardData(deviceHandle: DeviceHandle, tlvs: Int, appIds: List<AidInfo>?, tlv: BerTlv?, vararg waitEvents: KernelEvent): Single<ContactlessResponse> {
        return Single.fromCallable { buildTlvWithCandidates(tlv, tlvs, appIds) }
            .flatMap(TransceiveWithCandidatesFunction(this, deviceHandle, waitEvents))
    }

    /**
     * The PIN outcome becomes a 0xC2 entry, unless it is PROCESS_PIN_NA. The result is the first
     * round whose event is CVM performed, get PIN or EC_NOT_PRESENT.
     */
    final override fun handlePinResult(deviceHandle: DeviceHandle, statusEvent: PinProcessStatus): Single<ContactlessResponse> {
        return Single.fromCallable { buildPinStatusTlv(statusEvent) }
            .flatMap(ProcessPinFunction(this, deviceHandle))
    }

    /**
     * Two stages: resume until EC_CNT_EVENT_GET_FIRST_GEN_AC arrives, then
     * HandleFirstGenAcFunction drops that response and resumes again with no body until
     * EC_NOT_PRESENT. The caller therefore receives the second stage's response.
     */
    final override fun selectAid(deviceHandle: DeviceHandle, options: PaymentOptions.Builder?): Single<ContactlessResponse> {
        var tlv: BerTlv? = null
        // With null options or disabled options, tlv stays null and the first resume frame carries
        // a null body.
        if (options != null && options.getEnabled()) {
            //Add CVM type
            tlv = BerTlv.createTlvContainer()
            tlv.addChild(BerTlv(0xDF42, byteArrayOf(cvmByte)))
        }
        return runTransaction(deviceHandle, tlv, false, KernelEvent.EC_CNT_EVENT_GET_FIRST_GEN_AC)
            .flatMap(HandleFirstGenAcFunction(this, deviceHandle))
    }

    /**
     * Sends the issuer response as a complete-transaction frame. This is a single exchange, so the
     * first reply is returned whatever its event.
     */
    final override fun handleCardResponse(deviceHandle: DeviceHandle, responseBuilder: ResponseBuilder, redundantOnlinePinData: Boolean): Single<ContactlessResponse> {
        return Single.fromCallable { buildCompleteTxnRequest(responseBuilder, redundantOnlinePinData) }
            .flatMap(SendRequestFunction(this, deviceHandle))
    }

    /**
     * Unlike runTransaction, there is no retry loop here: the first reply to the resume frame is
     * returned as is.
     */
    final override fun processWithTimeout(deviceHandle: DeviceHandle, selectedIndex: Int, condition: BerTlv?): Single<ContactlessResponse> {
        return Single.fromCallable { buildResumeRequest(condition, selectedIndex) }
            .flatMap(ResumeTransactionFunction(this, deviceHandle))
    }

    /**
     * Sends the remove-card frame with the configured timeout, and completes when the reply stream
     * completes.
     */
    final override fun resetReader(deviceHandle: DeviceHandle): Completable {
        return Single.fromCallable { buildRemoveCardRequest(this) }
            .flatMapCompletable(EventCompletable(deviceHandle))
    }

    /**
     * The bucket is passed both to build the request and to BinDataFetcher, which needs it to log
     * and to build the fallback result.
     */
    final override fun getTlvData(deviceHandle: DeviceHandle, bucket: BinBucket): Single<BerTlv> {
        return Single.fromCallable { buildFetchBinRequest(bucket) }
            .flatMap(BinDataFetcher(deviceHandle, this, bucket))
    }

    final override fun getCardData(deviceHandle: DeviceHandle): Single<BerTlv> {
        return Single.fromCallable { buildFetchCardDataRequest() }
            .flatMap(FetchCardDataFunction(deviceHandle))
    }

    /**
     * Emits true only when the first reply's 0xDFCC01 code maps to CVM_REQUIRED and its 0xDFCC17
     * value starts with byte 1.
     */
    final override fun isReady(deviceHandle: DeviceHandle): Single<Boolean> {
        return Single.fromCallable { buildCardPresentRequest() }
            .flatMap(CardPresenceQuery(deviceHandle))
    }

    final override fun releaseReader(deviceHandle: DeviceHandle): Completable {
        return KernelRpcClient2.cancel(deviceHandle)
    }

    /**
     * Shared loop entry. isPreprocessed picks a start or resume header, and ResultRetryFunction
     * calls back in here through transceiveStatic until an awaited event arrives.
     */
    private fun runTransaction(deviceHandle: DeviceHandle, condition: BerTlv?, isPreprocessed: Boolean, vararg waitEvents: KernelEvent): Single<ContactlessResponse> {
        return Single.fromCallable { buildStartRequest(isPreprocessed, condition) }
            .flatMap(RunTransactionFunction(this, deviceHandle, waitEvents))
    }

    /**
     * Takes only the first reply message. firstOrError signals NoSuchElementException if the
     * stream completes without any message.
     */
    private class FetchCardDataFunction(private val deviceHandle: DeviceHandle) : Function1<KernelFrame, Single<BerTlv?>?> {
        override fun invoke(p1: KernelFrame): Single<BerTlv?>? {
            return KernelRpcClient2.exchange(deviceHandle, p1.toBytes())
                .map(CardDataTlvParser)
                .firstOrError()
        }

        private object CardDataTlvParser : Function1<KernelMessage, BerTlv?> {
            override fun invoke(p1: KernelMessage): BerTlv? {
                return BerTlv.parse(p1.payload)
            }
        }
    }

    /**
     * Passes the raw reply stream through so that completeTransaction can ignore its elements and
     * wait for completion.
     */
    private class EventObservableMapper(private val deviceHandle: DeviceHandle) : Function1<KernelFrame, Observable<KernelMessage>?> {
        override fun invoke(p1: KernelFrame): Observable<KernelMessage>? {
            return KernelRpcClient2.exchange(deviceHandle, p1.toBytes())
        }
    }

    /**
     * Converts the exchange into a Completable that finishes when the reply stream completes, and
     * fails if the stream fails.
     */
    private class EventCompletable(private val deviceHandle: DeviceHandle) : Function1<KernelFrame, Completable?> {
        override fun invoke(p1: KernelFrame): Completable? {
            return KernelRpcClient2.exchange(deviceHandle, p1.toBytes()).ignoreElements()
        }
    }

    /**
     * The error handler sits before firstOrError, so a failed exchange can be replaced by a
     * fallback stream whose first item becomes the result.
     */
    private class BinDataFetcher(private val deviceHandle: DeviceHandle,
                                 private val adapter: KernelTransactionAdapter,
                                 private val bucket: BinBucket) : Function1<KernelFrame, Single<BerTlv?>?> {
        override fun invoke(p1: KernelFrame): Single<BerTlv?>? {
            return KernelRpcClient2.exchange(deviceHandle, p1.toBytes())
                    .map(TlvParser)
                    .onErrorResumeNext(BinDataErrorHandler(adapter, bucket))
                    .firstOrError()
        }

        private object TlvParser : Function1<KernelMessage, BerTlv?> {
            override fun invoke(p1: KernelMessage): BerTlv? {
                return BerTlv.parse(p1.payload)
            }
        }

        private class BinDataErrorHandler(private val adapter: KernelTransactionAdapter,
                                          private val bucket: BinBucket
        ) : Function1<Throwable, ObservableSource<out BerTlv>> {
            override fun invoke(p1: Throwable): ObservableSource<out BerTlv> {
                if (p1 is TamperException) {
                    // Any other tamper reason, and any error that is not a TamperException, is
                    // re-emitted unchanged.
                    if (p1.reason == TamperException.TamperReason.UNKNOWN) {
                        // An UNKNOWN result is treated as the bin not being in the bucket
                        CommonLog.info(adapter, "Get bin data returned UNKNOWN - assuming bin not in bucket %s", bucket.bucketData)
                        val bin = BerTlv.createTlvContainer()
                        // The fallback is a container holding an empty 0xDFCC5A entry, emitted in
                        // place of a parsed reply.
                        bin.addChild(BerTlv(0xDFCC5A, byteArrayOf()))
                        return Observable.just(bin)
                    }
                    return Observable.error(p1)
                }
                return Observable.error(p1)
            }
        }
    }

    /**
     * Performs one exchange of the resume frame and parses the first reply, without checking its
     * event.
     */
    private class ResumeTransactionFunction(private val adapter: KernelTransactionAdapter,
                                            private val deviceHandle: DeviceHandle
    ) : Function1<KernelFrame, Single<ContactlessResponse>?> {
        override fun invoke(p1: KernelFrame): Single<ContactlessResponse>? {
            return sendKernelRequest(adapter, deviceHandle, p1)
        }
    }

    /**
     * Parses only the first reply message's payload into the returned BerTlv.
     */
    private class GetDataFunction(private val deviceHandle: DeviceHandle) : Function1<KernelFrame, Single<BerTlv?>?> {
        override fun invoke(p1: KernelFrame): Single<BerTlv?>? {
            return KernelRpcClient2.exchange(deviceHandle, p1.toBytes())
                .map(GetDataTlvParser)
                .firstOrError()
        }

        private object GetDataTlvParser : Function1<KernelMessage, BerTlv?> {
            override fun invoke(p1: KernelMessage): BerTlv? {
                return BerTlv.parse(p1.payload)
            }
        }
    }

    /**
     * firstOrError comes before map, so only the first reply message is examined, and an empty
     * stream fails with NoSuchElementException.
     */
    private class CardPresenceQuery(private val deviceHandle: DeviceHandle) : Function1<KernelFrame, Single<Boolean>?> {
        override fun invoke(p1: KernelFrame): Single<Boolean>? {
            return KernelRpcClient2.exchange(deviceHandle, p1.toBytes())
                .firstOrError()
                .map(CvmOutcomeCheck)
        }

        private object CvmOutcomeCheck : Function1<KernelMessage, Boolean> {
            override fun invoke(p1: KernelMessage): Boolean {
                val emvMessage: BerTlv = BerTlv.parse(p1.payload)
                val errType = KernelErrorCode.fromCode(emvMessage.getTlv(0xDFCC01).value[0])
                val cvm = emvMessage.getTlv(0xDFCC17)
                // Example: code CVM_REQUIRED with 0xDFCC17 value {0x01} gives true. An empty value
                // gives false, because isNotEmpty short-circuits before value[0] is read. Any
                // other code also gives false.
                return errType == KernelErrorCode.CVM_REQUIRED && cvm != null && cvm.value.isNotEmpty() && cvm.value[0].toInt() == 1
            }
        }
    }

    private class TransceiveWithCandidatesFunction(
        private val adapter: KernelTransactionAdapter,
        private val deviceHandle: DeviceHandle,
        private val waitEvents: Array<out KernelEvent>
    ) : Function1<BerTlv?, Single<ContactlessResponse>?> {
        override fun invoke(p1: BerTlv?): Single<ContactlessResponse>? {
            // The spread operator forwards the stored array as the vararg, so the caller's events
            // become the wait set.
            return transceiveStatic(adapter, deviceHandle, p1, *waitEvents)
        }
    }

    private class HandleFirstGenAcFunction(private val adapter: KernelTransactionAdapter,
                                           private val deviceHandle: DeviceHandle
    ) : Function1<ContactlessResponse, Single<ContactlessResponse>?> {
        override fun invoke(p1: ContactlessResponse): Single<ContactlessResponse>? {
            // The first-GEN-AC response p1 is not used. The next rounds send no body and end only
            // on EC_NOT_PRESENT, which ResultRetryFunction accepts anyway.
            return transceiveStatic(adapter, deviceHandle, null, KernelEvent.EC_NOT_PRESENT)
        }
    }

    private class RunTransactionFunction(private val adapter: KernelTransactionAdapter,
                                         private val deviceHandle: DeviceHandle,
                                         private val waitEvents: Array<out KernelEvent>
    ) : Function1<KernelFrame, Single<ContactlessResponse>?> {
        override fun invoke(p1: KernelFrame): Single<ContactlessResponse>? {
            // The first reply is parsed, then checked against waitEvents. A non-matching event
            // starts another resume round.
            return sendKernelRequest(adapter, deviceHandle, p1)
                .flatMap(ResultRetryFunction(waitEvents, adapter, deviceHandle))
        }

        private class ResultRetryFunction(private val waitEvents: Array<out KernelEvent>,
                                          private val adapter: KernelTransactionAdapter,
                                          private val deviceHandle: DeviceHandle
        ) : Function1<ContactlessResponse, Single<ContactlessResponse>> {
            override fun invoke(p1: ContactlessResponse): Single<ContactlessResponse> {
                val eventCode = p1.ecStatus
                // Keep resuming the transaction until one of the awaited events arrives
                if (eventCode == KernelEvent.EC_NOT_PRESENT) {
                    // EC_NOT_PRESENT ends the loop even when it is not among waitEvents, so every
                    // wait set implicitly includes it.
                    return Single.just(p1)
                }
                for (evt in waitEvents) {
                    if (eventCode == evt) {
                        return Single.just(p1)
                    }
                }
                // Each further round is a fresh runTransaction with a null body and the same wait
                // set. Rounds continue as long as the board replies with other events.
                return transceiveStatic(adapter, deviceHandle, null, *waitEvents)
            }
        }
    }

    private class SendRequestFunction(private val adapter: KernelTransactionAdapter,
                                      private val deviceHandle: DeviceHandle
    ) : Function1<KernelFrame, Single<ContactlessResponse>?> {
        override fun invoke(p1: KernelFrame): Single<ContactlessResponse>? {
            // One exchange; the first reply is parsed into a ContactlessResponse with no event
            // filtering.
            return sendKernelRequest(adapter, deviceHandle, p1)
        }
    }

    private class SetDataFunction(private val deviceHandle: DeviceHandle) : Function1<KernelFrame, Observable<KernelMessage>?> {
        /**
         * Returns the raw reply stream; startTransactionWithTlv ignores its elements and waits
         * only for completion.
         */
        override fun invoke(p1: KernelFrame): Observable<KernelMessage>? {
            return KernelRpcClient2.exchange(deviceHandle, p1.toBytes())
        }
    }

    private class ProcessPinFunction(
        private val adapter: KernelTransactionAdapter,
        private val deviceHandle: DeviceHandle
    ) : Function1<BerTlv?, Single<ContactlessResponse>?> {
        override fun invoke(p1: BerTlv?): Single<ContactlessResponse>? {
            // Rounds end when the kernel reports that CVM was performed or asks for a PIN again,
            // besides EC_NOT_PRESENT.
            return transceiveStatic(adapter, deviceHandle, p1, KernelEvent.EC_CNT_EVENT_CVM_PERFORMED, KernelEvent.EC_CNT_EVENT_GET_PIN)
        }
    }

    private class ResponseParser(private val adapter: KernelTransactionAdapter) : Function1<KernelMessage, ContactlessResponse> {
        /**
         * Parses the message payload into a ContactlessResponse via parseResponse.
         */
        override fun invoke(p1: KernelMessage): ContactlessResponse {
            return parseResponse(adapter, p1)
        }
    }

    companion object {
        private fun buildCloseTxnRequest(): KernelFrame? {
            System.out.println("k2Imp: ending transaction")
            // The close frame carries an empty container as its body.
            return KernelFrame(FrameHeader.PAY_CLOSE_TXN, BerTlv.createTlvContainer())
        }

        /**
         * Example: if getTagBytes gives 2 bytes for the first tag and 3 for the second, the 0xDE
         * value is 5 bytes, with the first copied at offset 0 and the second at offset 2. An empty
         * tags array gives a zero-length value.
         */
        private fun buildGetDataRequest(tags: Array<Int>): KernelFrame? {
            val tagsCombined = tags
                .map { BerTlv.getTagBytes(it) }
                .let {
                    val length = it.sumBy { it.size }
                    val bytes = ByteArray(length)
                    var start = 0
                    for (arr in it) {
                        System.arraycopy(arr, 0, bytes, start, arr.size)
                        start += arr.size
                    }
                    BerTlv(0xDE, bytes)
                }
            return KernelFrame(FrameHeader.PAY_GET_DATA, tagsCombined)
        }

        private fun buildSetDataRequest(tlv: BerTlv?): KernelFrame? {
            return KernelFrame(FrameHeader.PAY_SET_DATA, tlv)
        }

        /**
         * Children are added in a fixed order: the caller's TLV, then the 0xDB index, then the
         * 0xE6 list. Each part is omitted when it is null, zero or empty.
         */
        private fun buildTlvWithCandidates(tlv: BerTlv?, index: Int, appIds: List<AidInfo>?): BerTlv? {
            val request = BerTlv.createTlvContainer()
            if (tlv != null) {
                request.addChild(tlv)
            }
            if (index != 0) {
                //Add 0xDB tag with selected application index in 1 byte
                request.addChild(BerTlv(0xDB, byteArrayOf(index.toByte())))
            }
            if (!(appIds == null || appIds.isEmpty())) {
                //Create 0xE6 TLV for AppId list
                val tlvCandidate = BerTlv(0xE6)
                // The destructuring takes component1 of each AidInfo and truncates it to one byte
                // for its 0xDA entry.
                for ((index1) in appIds) { //Init 0xDA TLV for AppId and add to 0xE6
                    tlvCandidate.addChild(BerTlv(0xDA, byteArrayOf(index1.toByte())))
                }
                request.addChild(tlvCandidate)
            }
            return request
        }

        private fun buildPinStatusTlv(b: PinProcessStatus): BerTlv? {
            // For PROCESS_PIN_NA the empty container is returned, so the request carries no 0xC2
            // entry.
            val container = BerTlv.createTlvContainer()
            //Update status returned from pinpad
            if (b != PinProcessStatus.PROCESS_PIN_NA) {
                val cvmPinPadStatus = ByteArray(2) //{0x00, status}
                // Example: PROCESS_PIN_TIMEOUT gives {0x00, 0x03}. Every status not listed here,
                // other than NA, is sent as 4.
                when (b) {
                    PinProcessStatus.PROCESS_PIN_SUCCESS -> cvmPinPadStatus[1] = 0
                    PinProcessStatus.PROCESS_PIN_PIN_BYPASS -> cvmPinPadStatus[1] = 2
                    PinProcessStatus.PROCESS_PIN_CANCELLED -> cvmPinPadStatus[1] = 1
                    PinProcessStatus.PROCESS_PIN_TIMEOUT -> cvmPinPadStatus[1] = 3
                    else -> cvmPinPadStatus[1] = 4
                }
                container.addChild(BerTlv(0xC2, cvmPinPadStatus))
            }
            return container
        }

        private fun buildCompleteTxnRequest(responseBuilder: ResponseBuilder, redundantOnlinePinData: Boolean): KernelFrame? {
            // The 0x8A authorization code is always the first child, followed by the optional
            // 0xDF42 cryptogram entry and then the caller's remaining TLVs in their original
            // order.
            val responseTlv = BerTlv.createTlvContainer()
            val tlvPinExt = BerTlv.createTlvContainer()
            //Update authorization data into transaction data for submit parameter
            responseTlv.addChild(BerTlv(0x8A, responseBuilder.arc))
            //Update Cryptogram set by user into transaction data
            if (responseBuilder.config != CryptogramType.NOT_SET) {
                responseTlv.addChild(BerTlv(0xDF42, byteArrayOf(responseBuilder.config.value)))
            }
            // Issuer data goes into the PIN related extension, everything else into the response
            for (tlv in responseBuilder.tlv.childsList) {
                when (tlv.tag) {
                    // These four tags are the ones moved out of the top level and into tlvPinExt,
                    // keeping their relative order.
                    0x91, 0x71, 0x72, 0x89 -> tlvPinExt.addChild(tlv)
                    else -> responseTlv.addChild(tlv)
                }
            }
            // The issuer-side tags are sent inside a 0xFF50 wrapper. When redundantOnlinePinData
            // is true, the same container is also added directly, so these tags show up twice in
            // the request.
            if (tlvPinExt.childCount > 0) {
                // addChild returns the 0xFF50 wrapper itself, so the wrapper, already holding
                // tlvPinExt, is what gets added to the response.
                responseTlv.addChild(BerTlv(0xFF50).addChild(tlvPinExt))
                if (redundantOnlinePinData) {
                    responseTlv.addChild(tlvPinExt)
                }
            }
            return KernelFrame(FrameHeader.PAY_COMPLETE_TXN, responseTlv)
        }

        /**
         * Same index rule as buildTlvWithCandidates: index 0 is left out, and other values are
         * truncated to one byte under 0xDB.
         */
        private fun buildResumeRequest(condition: BerTlv?, selectedIndex: Int): KernelFrame? {
            val request = BerTlv.createTlvContainer()
            if (condition != null) {
                request.addChild(condition)
            }
            //Add select application index if not default
            if (selectedIndex != 0) {
                request.addChild(BerTlv(0xDB, byteArrayOf(selectedIndex.toByte())))
            }
            return KernelFrame(FrameHeader.PAY_RESUME_TXN, request)
        }

        private fun buildRemoveCardRequest(adapter: KernelTransactionAdapter): KernelFrame? {
            // The timeout is truncated to one byte, so 30 seconds is sent as 30, while 256 would
            // be sent as 0.
            val timeTlv = BerTlv(0xDFCC18, byteArrayOf(adapter.settings.removeCardTimeoutInSecs.toByte()))
            return KernelFrame(FrameHeader.CLOVER_REMOVE_CARD, timeTlv)
        }

        private fun buildCardPresentRequest(): KernelFrame? {
            val emptyTlv = BerTlv.createTlvContainer()
            return KernelFrame(FrameHeader.CLOVER_CARD_PRESENT_STATUS, emptyTlv)
        }

        private fun buildFetchCardDataRequest(): KernelFrame? {
            val emptyTlv = BerTlv.createTlvContainer()
            return KernelFrame(FrameHeader.CLOVER_FETCH_CARD_DATA, emptyTlv)
        }

        /**
         * Malformed Base64 in bucketData or signature makes Base64.decode throw
         * IllegalArgumentException. Because this runs in fromCallable, getTlvData then emits that
         * exception as its error.
         */
        private fun buildFetchBinRequest(bucket: BinBucket): KernelFrame? {
            val tlv = BerTlv.createTlvContainer()
                    .addChild(BerTlv(0xDFCC58, Base64.decode(bucket.bucketData, Base64.DEFAULT)))
                    .addChild(BerTlv(0xDFCC59, Base64.decode(bucket.signature, Base64.DEFAULT)))
            return KernelFrame(FrameHeader.CLOVER_FETCH_BIN_DATA, tlv)
        }

        /**
         * true is passed only by handleSecondaryResult, so every other caller of runTransaction
         * sends a resume frame.
         */
        private fun buildStartRequest(isPreprocessed: Boolean, condition: BerTlv?): KernelFrame? {
            return when {
                isPreprocessed -> {
                    KernelFrame(FrameHeader.PAY_START_TXN, condition)
                }
                else -> {
                    KernelFrame(FrameHeader.PAY_RESUME_TXN, condition)
                }
            }
        }

        /**
         * Uses the first reply message only, and fails with NoSuchElementException if the stream
         * completes without one.
         */
        private fun sendKernelRequest(adapter: KernelTransactionAdapter, deviceHandle: DeviceHandle, kernelRequest: KernelFrame): Single<ContactlessResponse> {
            return KernelRpcClient2.exchange(deviceHandle, kernelRequest.toBytes())
                .map(ResponseParser(adapter))
                .firstOrError()
        }

        private fun parseResponse(adapter: KernelTransactionAdapter, message: KernelMessage): ContactlessResponse {
            // The whole payload is parsed and wrapped. The event code later read by
            // ResultRetryFunction comes from this ContactlessResponse.
            val parsedTlv = BerTlv.parse(message.payload)
            return ContactlessResponse(parsedTlv)
        }

        /**
         * Always passes false, so every round started here is a resume frame that goes through the
         * same retry loop.
         */
        private fun transceiveStatic(adapter: KernelTransactionAdapter, deviceHandle: DeviceHandle, transceiveData: BerTlv?, vararg waitEvents: KernelEvent): Single<ContactlessResponse> {
            return adapter.runTransaction(deviceHandle, transceiveData, false, *waitEvents)
        }
    }
}
