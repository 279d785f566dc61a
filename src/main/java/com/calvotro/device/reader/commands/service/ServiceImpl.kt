/*
 * Implements PaymentDevice2 over EmvTransactionService by turning each callback into a kernel call
 * and each kernel response into a TypedResult through toResult. streamStatus and fetchResponses
 * store the reader handle in device. The answer methods that take no handle go through resume,
 * which reads the handle back through current() at subscription. resumeOn posts each outcome on
 * the event bus, and streamStatus merges that bus into its stream, so a session must be started
 * there before those answers are sent.
 */
package com.calvotro.device.reader.commands.service

import android.content.Context
import com.calvotro.common.securepay.SecurePayHelper
import com.calvotro.contactless.command.EmvTransactionService
import com.calvotro.contactless.command.ContactlessSelect
import com.calvotro.contactless.command.ReaderOption
import com.calvotro.contactless.command.ResponseBuilder
import com.calvotro.contactless.command.TransactionType as ContactlessType
import com.calvotro.contactless.command.error.KernelErrorCode
import com.calvotro.contactless.command.response.ContactlessResponse
import com.calvotro.contactless.command.response.InterfaceType
import com.calvotro.contactless.command.response.Outcome
import com.calvotro.core.api.payments.PaymentCardHelper
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.payment.core.EventBus2
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.kernel.entry.KernelSession
import com.calvotro.payment.model.ApplicationIdentifier2
import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.BinData
import com.calvotro.payment.model.CardAccountType
import com.calvotro.payment.model.CardData
import com.calvotro.payment.model.CashBackParam
import com.calvotro.payment.model.ConfigHolder
import com.calvotro.payment.model.DccParam
import com.calvotro.payment.model.DetectParam
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.EntryMode2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GlobalBinChecker
import com.calvotro.payment.model.GlobalBinData
import com.calvotro.payment.model.GlobalBinInfoParam
import com.calvotro.payment.model.GoOnlineResult
import com.calvotro.payment.model.Language
import com.calvotro.payment.model.MacGenerationParam
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.ProcessorPair
import com.calvotro.payment.model.ReadParam
import com.calvotro.payment.model.RemoveCardEvent
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.SupportedModes
import com.calvotro.payment.model.SurchargeParam
import com.calvotro.payment.model.SwipeParam
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.TypedResult
import com.calvotro.payment.tlv.NumberCodec
import com.calvotro.payment.tlv.PaymentTlvMapper
import com.calvotro.reader.TerminalConfig
import com.calvotro.sdk.gosdk.core.domain.utils.ByteUtils
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.sdk.v3.payments.v
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The reader service: runs a card transaction on the EMV kernel of the reader, with the
 * secure-entry session and the terminal settings. Kernel outcomes of the answers to the reader's
 * prompts are posted on the event bus, where the transaction's stream picks them up.
 */
class ServiceImpl(
    val emvTransactionService: EmvTransactionService,
    val kernelSession: KernelSession,
    val context: Context,
    val eventBus: EventBus2,
    val terminalConfig: TerminalConfig
) : PaymentDevice2 {

    // Reader of the running transaction, for the answers that take no device handle
    private var device: DeviceHandle? = null

    /**
     * This throws BondingException until streamStatus or fetchResponses has stored a handle.
     */
    private fun current(): DeviceHandle = device ?: throw BondingException()

    /**
     * Both arguments are ignored, and every TypedResult posted on the bus is relayed; the map is
     * the identity.
     */
    override fun streamLogs(deviceHandle: DeviceHandle?, emvPaymentStatusCallback: SwipeParam?): Observable<TypedResult?>? =
        eventBus.observe().ofType(TypedResult::class.java).map { it }

    /**
     * Returns the same single kernel result as fetchResponses, wrapped as a one-item Observable.
     */
    override fun streamResponses(deviceHandle: DeviceHandle?, param: ReadParam?): Observable<TypedResult?>? =
        fetchResponses(deviceHandle, param)!!.toObservable()

    /**
     * The connector is ignored. Resuming with no data fails with BondingException if no handle has
     * been stored yet.
     */
    override fun registerDevice(deviceConnector: v?): Completable? = resume(null)

    override fun streamStatus(deviceHandle: DeviceHandle?, secEntryType: DetectParam?): Observable<TypedResult?>? {
        // Both arguments are required, and a null throws before device is changed.
        val handle = deviceHandle!!
        val detect = secEntryType!!
        // The handle is stored before any subscription, so later calls to resume reach this
        // reader.
        device = handle
        // Unmapped transaction types fall back to sale. Entry modes with no reader interface, such
        // as vaulted card, are dropped from the list.
        val select = ContactlessSelect.Builder(detect.amount, kernelType(detect.type) ?: ContactlessType.TT_SALE, detect.supportedModes.mapNotNull { interfaceOf(it) }.toTypedArray())
            .withBreakMode(detect.ctlsMode)
            .withCurrencyCode(detect.currencyCode)
            .withCurrencyExponent(detect.currencyExponent)
            .withRawData(ReaderOption.encode(PaymentDevice2.CapabilityFlags(detect, terminalConfig)))
            .build()
        // The steps run strictly in order: the transaction starts, the supported modes are
        // emitted, and only then is the select sent and the kernel's result fetched and branched
        // on.
        val detection = emvTransactionService.startTransaction(handle)
            .andThen(Observable.just<TypedResult>(SupportedModes(detect.supportedModes)))
            .concatWith(emvTransactionService.handleSecondaryResult(handle, select)
                .flatMap { emvTransactionService.fetchResult(handle) }
                .flatMapObservable { when {
                    // A card on any interface continues into read. A kernel timeout code becomes
                    // an idle-timeout error, and every other result is mapped directly.
                    it.interfaceType != InterfaceType.N_A -> read(handle, it.interfaceType)
                    // The kernel's wait for a card ended with none presented
                    it.extraTlvs.getTlv(0xDFCC01)?.value?.firstOrNull() == KernelErrorCode.TIMEOUT.code -> Observable.error(TerminalException(ErrorCode2.xFD_IDLE_TIMEOUT.code, ErrorCode2.xFD_IDLE_TIMEOUT.message))
                    else -> Observable.just(toResult(it))
                } })
        // Kernel outcomes that resumeOn posts after an answer arrive on this same stream.
        return Observable.merge(detection, eventBus.observe().ofType(TypedResult::class.java))
    }

    // A detected card: its entry mode, then the kernel's read through the first GEN AC; an online request goes out with the card's data
    private fun read(handle: DeviceHandle, type: InterfaceType): Observable<TypedResult> =
        Observable.just<TypedResult>(ConfigHolder(when (type) {
            // Contact and magstripe map directly, and every other interface is reported as
            // contactless.
            InterfaceType.CONTACT -> EntryMode2.CONTACT
            InterfaceType.MAGSTRIPE -> EntryMode2.SWIPE
            else -> EntryMode2.CONTACTLESS
        })).concatWith(emvTransactionService.selectAid(handle, null).map { read ->
            if (read.outcome != Outcome.ONLINE_REQUEST) toResult(read)
            else (PaymentTlvMapper.buildPaymentRequest(CardData.EntryMode2.EMV, read.responseTlv, null, false, CardType.UNKNOWN) as EmvCardData).let {
                // Before going online, the card type on the request copy is set through
                // PaymentCardHelper, and battery saving mode is reported as N_A.
                GoOnlineResult(it.copy(cardType = PaymentCardHelper.getCardType(PaymentCardHelper.EmvTrack2(it.otherInfo.serviceCode).first6)), GoOnlineResult.BatterySavingMode.N_A)
            }
        })

    override fun streamEvents(deviceHandle: DeviceHandle?, keyConfig: ProcessorPair?): Observable<TypedResult?>? {
        // The issuer's answer is fed back to the kernel. The response code goes as ARC bytes
        // together with the transaction state, and the authentication data goes as tag 91 decoded
        // from hex. Each one is skipped when null.
        val online = keyConfig!!.configHolder
        val response = ResponseBuilder()
        online.issuerAuthorizationResponseCode?.let { response.withArc(it.toByteArray(), keyConfig.transactionState) }
        online.issuerAuthenticationData?.let { response.addTlv(BerTlv(0x91, ByteUtils.hexStringToBytes(it))) }
        // The flag is true only when the state is PAID.
        return emvTransactionService.handleCardResponse(deviceHandle!!, response, keyConfig.transactionState == PaymentStatus.PAID)
            .map { toResult(it) }.toObservable()
    }

    /**
     * Starts the kernel with the amount, the type and the AID under tag 4F, then opens the kernel
     * session. The emitted SecurePayHelper is a new instance, and the session's value is
     * discarded.
     */
    override fun executeOperation(deviceHandle: DeviceHandle?, encRequestFieldName: GlobalBinChecker?, term: MacGenerationParam?): Single<SecurePayHelper?>? =
        emvTransactionService.startTransactionWithTlv(deviceHandle!!, amountTlv(term!!.amount, term.type)
            .addChild(BerTlv(0x4F, term.applicationIdentifier.aid)))
            .andThen(kernelSession.start(deviceHandle))
            .map { SecurePayHelper() }

    /**
     * Resumes the given handle with no data and posts the outcome; dccParam is not used.
     */
    override fun loadConfig(deviceHandle: DeviceHandle?, dccParam: DccParam?): Completable = resumeOn(deviceHandle!!, null)

    override fun closeDevice(deviceHandle: DeviceHandle?): Completable? = emvTransactionService.completeTransaction(deviceHandle!!)

    override fun resetDevice(deviceHandle: DeviceHandle?): Completable = emvTransactionService.releaseReader(deviceHandle!!)

    /**
     * The cashback amount is sent as tag 9F03, encoded the same way amountTlv encodes 9F02.
     */
    override fun updateKeys(deviceHandle: DeviceHandle?, cashBack: CashBackParam?): Completable? =
        resumeOn(deviceHandle!!, BerTlv.createTlvContainer().addChild(BerTlv(0x9F03, NumberCodec.encodeLong(cashBack!!.cashbackAmount, 10, 6))))

    /**
     * Completion runs before release, and if completion fails, andThen skips the release.
     */
    override fun flushDevice(deviceHandle: DeviceHandle?): Completable =
        emvTransactionService.completeTransaction(deviceHandle!!).andThen(emvTransactionService.releaseReader(deviceHandle))

    override fun handleAlert(captureEnabinfo: CardAccountType?): Completable? {
        // EMV account type 5F57: default, savings, cheque/debit, credit
        val code = when (captureEnabinfo) {
            CardAccountType.SAVINGS -> 0x10
            CardAccountType.CHECKING, CardAccountType.DEBIT -> 0x20
            CardAccountType.CREDIT -> 0x30
            else -> 0x00
        }
        // Null and unlisted account types send 00. For example, CHECKING sends 5F57 with the
        // single byte 20.
        return resume(BerTlv.createTlvContainer().addChild(BerTlv(0x5F57, byteArrayOf(code.toByte()))))
    }

    /**
     * The language code goes under tag 5F2D as UTF-8 bytes.
     */
    override fun sendDisplayMessage(language: Language?): Completable? =
        resume(BerTlv.createTlvContainer().addChild(BerTlv(0x5F2D, language!!.code.toByteArray())))

    /**
     * This and sendReceipt ignore their argument and resume the kernel with no data.
     */
    override fun endSession(mutePinpad: SecurePayHelper?): Completable = resume(null)

    override fun sendReceipt(store: GlobalBinInfoParam?): Completable? = resume(null)

    /**
     * Returns true exactly for the types that kernelType maps: sale, auth, cash advance, refund
     * and credit.
     */
    override fun isDeviceSupported(transactionType: TransactionType?): Boolean = kernelType(transactionType) != null

    override fun writeRecord(appData: ApplicationIdentifier2?): Completable? =
        resume(BerTlv.createTlvContainer().addChild(BerTlv(0x4F, appData!!.aid)))

    /**
     * When forceTgd is true, the kernel resumes with no data; otherwise the reader is released
     * instead.
     */
    override fun applyProfile(deviceHandle: DeviceHandle?, surcharge: SurchargeParam?): Completable =
        if (surcharge!!.forceTgd) resumeOn(deviceHandle!!, null) else emvTransactionService.releaseReader(deviceHandle!!)

    /**
     * OK resumes with no data. Any other result releases the stored reader, and the call is
     * deferred so current() is read at subscription.
     */
    override fun cancelRequest(resultEvent: ResultEvent?): Completable? =
        if (resultEvent!!.result == ResultEvent.Outcome.OK) resume(null)
        else Completable.defer { emvTransactionService.releaseReader(current()) }

    // The remove-card exchange ends when the card is out or the terminal's removal timeout passes
    override fun watchState(deviceHandle: DeviceHandle?): Observable<RemoveCardEvent?>? =
        Observable.just<RemoveCardEvent?>(RemoveCardEvent(EntryMode2.CONTACT))
            .concatWith(emvTransactionService.resetReader(deviceHandle!!))

    /**
     * A shorter path than streamStatus: it sends only the transaction type as tag 9C, selects the
     * AID and maps that single response. There is no bus merge and no branch on the interface.
     */
    override fun fetchResponses(deviceHandle: DeviceHandle?, param: ReadParam?): Single<TypedResult?>? {
        val handle = deviceHandle!!
        // The handle is stored as in streamStatus, so later calls to resume work.
        device = handle
        val tlv = BerTlv.createTlvContainer().addChild(BerTlv(0x9C, byteArrayOf((kernelType(param!!.type) ?: ContactlessType.TT_SALE).code)))
        return emvTransactionService.startTransactionWithTlv(handle, tlv)
            .andThen(emvTransactionService.selectAid(handle, null))
            .map { toResult(it) }
    }

    /**
     * Emits the TLV bytes of the card data returned by getCardData.
     */
    override fun readFirmware(deviceHandle: DeviceHandle?): Single<ByteArray?>? =
        emvTransactionService.getCardData(deviceHandle!!).map { it.tlvByteArray }

    /**
     * Buckets are queried one at a time in list order, and nulls are skipped. The first bucket
     * whose TLV has a non-empty DFCC5A wins, and firstElement stops further queries. If DFCC5B is
     * absent, a single zero byte stands in. An empty list or no match completes empty, and
     * timeoutMs is unused.
     */
    override fun findPending(deviceHandle: DeviceHandle?, transactionId: MutableList<BinBucket?>?, timeoutMs: Map<String?, String?>?): Maybe<GlobalBinData?>? =
        Observable.fromIterable(transactionId!!.filterNotNull())
            .concatMapSingle { bucket -> emvTransactionService.getTlvData(deviceHandle!!, bucket).map { it to bucket } }
            .filter { (tlv) -> (tlv.getTlv(0xDFCC5A)?.length ?: 0) > 0 }
            .firstElement()
            .map { (tlv, bucket) -> GlobalBinData(BinData(tlv.getTlv(0xDFCC5A).value, tlv.getTlv(0xDFCC5B)?.value ?: ByteArray(1)), bucket.bucketType) }

    /**
     * These are fixed values: a 30 s idle limit here and a 0.5 s retry delay below.
     */
    override fun getMaxIdleMillis(): Long = 30000

    override fun getRetryDelayMillis(): Long = 500

    /**
     * defer postpones current() until subscription, so the check sees the handle stored at that
     * moment.
     */
    private fun resume(tlv: BerTlv?): Completable = Completable.defer { resumeOn(current(), tlv) }

    // Hands an answer to the kernel; its next outcome goes to the transaction's stream
    private fun resumeOn(handle: DeviceHandle, tlv: BerTlv?): Completable =
        emvTransactionService.processWithTimeout(handle, 0, tlv)
            .doOnSuccess { eventBus.post(toResult(it)) }
            .ignoreElement()

    /**
     * The amount goes as tag 9F02 and the type as tag 9C, and an unmapped type falls back to sale.
     */
    private fun amountTlv(amount: Long, type: TransactionType): BerTlv = BerTlv.createTlvContainer()
        .addChild(BerTlv(0x9F02, NumberCodec.encodeLong(amount, 10, 6)))
        .addChild(BerTlv(0x9C, byteArrayOf((kernelType(type) ?: ContactlessType.TT_SALE).code)))

    // The kernel's transaction type (9C) of the types it runs
    private fun kernelType(type: TransactionType?): ContactlessType? = when (type) {
        TransactionType.SALE, TransactionType.AUTH -> ContactlessType.TT_SALE
        TransactionType.CASH_ADVANCE -> ContactlessType.TT_CASH
        // Refund and credit share the refund type. Every other type, null included, gives null,
        // which callers treat either as sale or as unsupported.
        TransactionType.REFUND, TransactionType.CREDIT -> ContactlessType.TT_REFUND
        else -> null
    }

    /**
     * There is no else branch, so each new EntryMode2 value needs a branch here. Vaulted card maps
     * to null and is dropped by streamStatus.
     */
    private fun interfaceOf(mode: EntryMode2): InterfaceType? = when (mode) {
        EntryMode2.SWIPE -> InterfaceType.MAGSTRIPE
        EntryMode2.CONTACT -> InterfaceType.CONTACT
        EntryMode2.CONTACTLESS -> InterfaceType.CL_ANY
        EntryMode2.MANUAL -> InterfaceType.MANUAL
        EntryMode2.VAULTED_CARD -> null
    }

    /**
     * N_A with no interface means the reader is ready, and N_A on an interface means a card was
     * entered. Any outcome not listed becomes FAILURE.
     */
    private fun toResult(response: ContactlessResponse): TypedResult = TypedResult(when (response.outcome) {
        Outcome.APPROVED -> EventType.APPROVED_OFFLINE
        Outcome.DECLINED -> EventType.DECLINED_OFFLINE
        Outcome.ONLINE_REQUEST -> EventType.GO_ONLINE
        Outcome.TRY_ANOTHER_INTERFACE -> EventType.CONTACT_LESS_FAILED_TRY_CONTACT
        Outcome.N_A -> if (response.interfaceType == InterfaceType.N_A) EventType.CARD_READER_READY else EventType.CARD_ENTRY
        else -> EventType.FAILURE
    })
}
