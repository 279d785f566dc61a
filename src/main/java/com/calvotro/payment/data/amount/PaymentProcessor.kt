/*
 * Runs card, QR code, void, refund, credit, balance, tokenize and cardholder-verification requests
 * for the terminal by resolving an endpoint with endpointResolver and delegating to the injected
 * repositories and gateway. Long-running operations are wrapped in a coroutineScope beside a
 * watcher coroutine running awaitCancellation. A selection event pushed through saveRecord into
 * selectionFlow makes that watcher throw a cancel TerminalException, which fails the whole scope.
 * Shared state is transactionSettings, set by applySettings and read by authorization, option
 * mapping and payment rebuilding, so applySettings must run first or those calls receive null.
 */
package com.calvotro.payment.data.amount

import android.content.Context
import android.util.Base64
import com.calvotro.common.log.CommonLog
import com.calvotro.common.payment.PaymentRecordMapper
import com.calvotro.common.payment.PaymentView
import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.core.api.dcc.responses.DccRateResponse
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.payments.PaymentCardHelper
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.core.regionalization.RegionalPaymentRules
import com.calvotro.payment.data.cloud.BalanceInquiryRepository
import com.calvotro.payment.data.cloud.PaymentRepository
import com.calvotro.sdk.gosdk.core.domain.utils.CardCryptoUtil
import com.calvotro.payment.data.mapper.CvmResultFactory
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.data.network.api.GiftCardApi
import com.calvotro.payment.data.service.EndpointResolver
import com.calvotro.payment.data.service.PaymentGateway
import com.calvotro.payment.error.FirmwareUpdateException
import com.calvotro.payment.error.GatewayException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.domain.model.*
import com.calvotro.payment.model.*
import com.calvotro.payment.model2.TransactionRepository2
import com.calvotro.sdk.v3.globalbin.BucketType
import com.calvotro.sdk.v3.order.VoidReason
import com.calvotro.sdk.v3.payments.CardEntryType
import com.calvotro.sdk.v3.payments.CvmResult
import com.calvotro.payment.converter.PaymentConverter2
import com.calvotro.util.transaction.TransactionOptions
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.AuthChallengeEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.take

/**
 * Implements TransactionRepository2 mostly as thin pass-throughs. The card payment path is
 * observePayment, then CancelHandlingLambda, then the authorizationFlow, paymentFlow and
 * offlineAuthFlow builders at the bottom of the class.
 */
class PaymentProcessor @Inject constructor(
    context: Context,
    val paymentService: PaymentRepository,
    val transactionGateway: PaymentGateway,
    val endpointResolver: EndpointResolver,
    val cardService: BalanceInquiryRepository,
    val networkClient: GiftCardApi,
) : TransactionRepository2 {
    /**
     * Nested helpers for the OVER_OFFLINE_THRESHOLD event. Inside this class the simple name
     * refers to this object, which is why offlineAuthFlow spells out the package to reach the
     * top-level class of the same name.
     */
    object OfflineAuthorizationFlow {

        // Emits a single over-offline-threshold status.
        class ThresholdEmitter(private val collector: FlowCollector<StatusHolder>) {
            /**
             * Each call emits exactly one event to the collector fixed at construction, so
             * emitting again needs another invoke.
             */
            suspend operator fun invoke() {
                collector.emit(AuthChallengeEvent(EventType.OVER_OFFLINE_THRESHOLD))
            }
        }

        // Passes on only the results whose type is OVER_OFFLINE_THRESHOLD.
        class OverThresholdFlow constructor(private val source: Flow<ResultEvent>) :
            Flow<ResultEvent> {
            /**
             * Filters lazily: nothing is read until collect is called, and every collect
             * re-collects the source through a fresh OverThresholdFilter.
             */
            override suspend fun collect(collector: FlowCollector<ResultEvent>) {
                this.source.collect(OverThresholdFilter(collector))
            }
        }

        class OverThresholdFilter<T> constructor(private val downstream: FlowCollector<T>) :
            FlowCollector<T> {

            /**
             * Each value is cast to ResultEvent, so T must be ResultEvent or a subtype or the cast
             * throws ClassCastException. Events of any other type are dropped without notice.
             */
            override suspend fun emit(value: T) {
                val paymentEvent: ResultEvent = value as ResultEvent
                val emitType = paymentEvent.type
                if (emitType == EventType.OVER_OFFLINE_THRESHOLD) {
                    this.downstream.emit(value)
                }
            }
        }
    }

    /**
     * Runs one card payment for a single request and reports cancellation together with the
     * payment built so far.
     */
    class CancelHandlingLambda constructor(
        private val request: AuthRequestParam,
        private val repository: PaymentProcessor
    ) {
        /**
         * Statuses reach the collector in a fixed order: all authorizationFlow events first, then
         * paymentFlow events or, only if paymentFlow emits nothing, offlineAuthFlow events.
         */
        suspend operator fun invoke(collector: FlowCollector<StatusHolder>) {
            try {
                coroutineScope {
                    // Runs alongside the payment flows and is cancelled once they have finished.
                    val probeJob: Job = launch(Dispatchers.Default) {
                        this@CancelHandlingLambda.repository.awaitCancellation()
                    }

                    // emitAll returns only after authorizationFlow completes, so paymentFlow never
                    // starts while authorization is still emitting.
                    collector.emitAll(
                        this@CancelHandlingLambda.repository.authorizationFlow(this@CancelHandlingLambda.request.authRequest)
                    )

                    // onEmpty fires only when paymentFlow completes normally without a single
                    // emission. If it emits one status, the offline flow is skipped. If it throws,
                    // the catch below handles the failure instead.
                    collector.emitAll(this@CancelHandlingLambda.repository.paymentFlow(this@CancelHandlingLambda.request).onEmpty {
                        emitAll(this@CancelHandlingLambda.repository.offlineAuthFlow(this@CancelHandlingLambda.request))
                    })

                    // Without this step coroutineScope would never return, because the watcher
                    // suspends until a selection event arrives and the scope waits for all of its
                    // children.
                    probeJob.cancelAndJoin()
                }
            } catch (ex: Exception) {
                // On a cancel, the payment built so far is attached to the exception before it is rethrown.
                if (ex is TerminalException) {
                    // Only the cancel code gets a payment context. Other TerminalException codes
                    // and all other exceptions are rethrown unchanged. When the watcher throws,
                    // coroutineScope cancels the emitting work and rethrows the watcher's
                    // exception here.
                    val mappableCode = ErrorCode2.x84_CANCELLED.code
                    if (ex.code == mappableCode) {
                        CommonLog.warn(
                            collector,
                            "Canceled while processing the transactions with paymentId : " + this@CancelHandlingLambda.request.authRequest.paymentId
                        )
                        // Rebuilds the Payment from the original request and the current
                        // transactionSettings, which is null if applySettings was never called.
                        val completedPayment: Payment = PaymentMapper.createPayment(
                            this@CancelHandlingLambda.request.authRequest,
                            this@CancelHandlingLambda.request.merchant,
                            this@CancelHandlingLambda.request.regionalPaymentRules,
                            this@CancelHandlingLambda.repository.transactionSettings,
                            this@CancelHandlingLambda.request.terminalParams
                        )
                        val paymentUtil: PaymentView = PaymentView(completedPayment)
                        // The record is tied to the request's employee id, and fillEntryType then
                        // copies the entry type from the payment into it.
                        val newPaymentDb: PaymentRecordMapper =
                            PaymentRecordMapper.fromPayment(
                                paymentUtil,
                                this@CancelHandlingLambda.request.employee.id
                            )
                        PaymentMapper.fillEntryType(newPaymentDb.record, completedPayment)
                        // Callers that catch the exception get card type, order id, record and
                        // payment in one object.
                        ex.error = TerminalException.PaymentContext(
                            this@CancelHandlingLambda.request.authRequest.paymentMethodInfo.cardType,
                            this@CancelHandlingLambda.request.authRequest.orderId,
                            newPaymentDb.getRecord(),
                            completedPayment
                        )
                    }
                }
                throw ex
            }
        }
    }

    /**
     * Null until applySettings runs. Every later authorization, option mapping and cancel rebuild
     * reads whatever value is stored at the time of the call.
     */
    internal var transactionSettings: TransactionSettings? = null


    /**
     * Cold flow: DuplicatePaymentCheck runs only when the flow is collected, and it runs again on
     * every collection.
     */
    override fun observeRefunds(
        paymentId: String,
        rules: RegionalPaymentRules,
        merchant: Merchant2,
        response: AuthResponse
    ): Flow<StatusHolder> = flow {
        DuplicatePaymentCheck(rules, this@PaymentProcessor, paymentId, response, merchant)(this)
    }

    /**
     * Nothing is authorized until the flow is collected. Each collection runs a new
     * CancelHandlingLambda for the same request.
     */
    override fun observePayment(authRequestParam: AuthRequestParam): Flow<StatusHolder> = flow {
        CancelHandlingLambda(authRequestParam, this@PaymentProcessor)(this)
    }

    /**
     * Processes a QR code payment and records it with transactionGateway only when the status is
     * APPROVED and the returned record's state is PAID. Any other outcome is returned unrecorded.
     */
    override suspend fun loadPaymentById(authRequestParam: AuthRequestParam): StatusHolder {
        return try {
            coroutineScope {
                // aborts the payment as cancelled once a selection event arrives
                val transactionWrapper = launch(Dispatchers.Default) {
                    this@PaymentProcessor.awaitCancellation()
                }
                val url = endpointResolver.resolveAuthURL(authRequestParam.endPoint)
                CommonLog.info(this, "process QrCode url: $url and paymentId: ${authRequestParam.authRequest.paymentId}")
                val transactionModel = paymentService.processPayment(url, authRequestParam, transactionSettings)

                // A missing paymentRecord gives a null state, so the payment is not recorded. A
                // null orderId is sent as an empty string.
                if (transactionModel.status == EventType.APPROVED && transactionModel.authResponse.paymentRecord?.state == Payment.State.PAID) {
                    CommonLog.info(
                        this, "QrCode payment success, record payment with Id : ${authRequestParam.authRequest.paymentId}"
                    )
                    transactionGateway.recordPayment(
                        authRequestParam.authRequest.orderId ?: "", authRequestParam.merchant, transactionModel.authResponse
                    )
                }
                // cancel does not wait, but coroutineScope still waits for the watcher to finish
                // cancelling before it returns the model.
                transactionWrapper.cancel()
                transactionModel
            }
        } catch (exception: Exception) {
            CommonLog.error(
                this, exception, "exception occurred while processing QrCode payment with id: ${authRequestParam.authRequest.paymentId}"
            )
            // Unlike CancelHandlingLambda, this attaches a context to every TerminalException,
            // whatever its code, and leaves record and payment null.
            if (exception is TerminalException) {
                exception.error = TerminalException.PaymentContext(authRequestParam.authRequest.paymentMethodInfo.cardType, authRequestParam.authRequest.orderId, null, null)
            }
            throw exception
        }
    }


    /**
     * Always resolves the COS action endpoint, whatever the request holds, and charges the tender
     * offline there.
     */
    override suspend fun submitVoid(tenderRequest: TenderRequest, employee: Employee2, merchant: Merchant2): TenderResponse {
        val gateway = endpointResolver.resolveAuthURL(ActionType.COS)
        CommonLog.info(this, "charge tender offline for url : $gateway with orderId: ${tenderRequest.orderId}")
        return transactionGateway.processTenderOffline(gateway, tenderRequest, employee, merchant)
    }

    /**
     * The DCC acknowledgement is sent only after processPayment returns. If processPayment throws,
     * no acknowledgement is sent.
     */
    internal suspend fun authorizeOnline(authRequest: AuthRequestParam): AuthResponseEvent {
        val gateway = endpointResolver.resolveAuthURL(authRequest.endPoint)
        CommonLog.info(this, "authorize online url: $gateway and paymentId: ${authRequest.authRequest.paymentId}")
        val transactionModel = paymentService.processPayment(gateway, authRequest, transactionSettings)
        transactionGateway.acknowledgeDCC(authRequest)
        return transactionModel
    }

    /**
     * Same sequence as authorizeOnline, except the gateway's offline authorization replaces the
     * repository's online call.
     */
    suspend fun authorizeOffline(authRequest: AuthRequestParam): AuthResponseEvent {
        val gateway = endpointResolver.resolveAuthURL(authRequest.endPoint)
        CommonLog.info(this, "authorize offline url: $gateway and paymentId: ${authRequest.authRequest.paymentId}")
        val transactionModel = transactionGateway.authorizeOffline(gateway, authRequest, transactionSettings)
        transactionGateway.acknowledgeDCC(authRequest)
        return transactionModel
    }

    /**
     * Pass-through to paymentService with no endpoint resolution.
     */
    override suspend fun fetchDccRate(
        authRequest: String, regionalProcessor: Long
    ): DccRateResponse {
        CommonLog.info(this, "fetch dcc rate request from cloud")
        return paymentService.fetchDccRate(authRequest, regionalProcessor)
    }

    /**
     * Voids a payment. For non-gift cards in regions that allow card data for voids, both
     * cardDetails and transactionInfo must be present, otherwise GatewayException is thrown before
     * any network call.
     */
    override suspend fun fetchTip(
        voidRequest: VoidRequest2, actionType: ActionType, employee: Employee2, rules: RegionalPaymentRules
    ): VoidResponse {
        CommonLog.info(this, "initiate void payment with reason: ${voidRequest.reason} and paymentId: ${voidRequest.paymentId}")

        if (voidRequest.cardType != CardType.GIFT_CARD && rules.isCardDataAllowedForPaymentVoid()) {
            if (voidRequest.cardDetails == null || voidRequest.transactionInfo == null) {
                throw GatewayException("Void failed because of Missing original transaction details")
            }
        }

        val gateway = endpointResolver.resolveVoidURL(actionType)
        val response = paymentService.voidPayment(gateway, voidRequest, employee)
        // A failed void whose reason is USER_CANCEL, REJECT_DUPLICATE or REJECT_PARTIAL_AUTH
        // becomes a TerminalException with the void-queued code. A failed void with any other
        // reason returns the unsuccessful response to the caller.
        if (!response.isSuccess && (VoidReason.USER_CANCEL == voidRequest.reason || VoidReason.REJECT_DUPLICATE == voidRequest.reason || VoidReason.REJECT_PARTIAL_AUTH == voidRequest.reason)) {
            throw TerminalException(ErrorCode2.xC5_VOID_QUEUED.code, ErrorCode2.xC5_VOID_QUEUED.message)
        }
        return response
    }

    /**
     * Runs a balance inquiry beside the cancel watcher. It has no catch, so a cancel surfaces to
     * the caller as the watcher's TerminalException.
     */
    override suspend fun fetchReceipt(
        balanceRequest: BalanceInquiryRequest2, merchant: Merchant2
    ): BalanceInquiryResponse2 {
        return coroutineScope {
            // aborts the inquiry as cancelled once a selection event arrives
            val transactionWrapper = launch(Dispatchers.Default) {
                this@PaymentProcessor.awaitCancellation()
            }
            val transactionModel = cardService.fetchBalanceInquiry(balanceRequest, merchant)
            // Stops the watcher so the scope can complete. Otherwise it would wait for a selection
            // event.
            transactionWrapper.cancelAndJoin()
            transactionModel
        }
    }

    override suspend fun fetchAuthorization(
        creditRequest: CreditRequest2, employee: Employee2, merchant: Merchant2, tenderMap: Map<String, String>
    ): CreditResponse2 {
        // Pass-through to paymentService.processCredit.
        return paymentService.processCredit(creditRequest, employee, merchant, tenderMap)
    }

    override suspend fun fetchBalance(tenderMap: Map<String, String>): ActionType {
        // Picks the active endpoint from the tender map through endpointResolver.
        return endpointResolver.getActiveEndPoint(tenderMap)
    }

    @Throws(
        FirmwareUpdateException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * A PAN is encrypted only after PaymentCardHelper.validateCard accepts it, and the result is
     * paired with gatewayStoreLabel. A rejected PAN throws FirmwareUpdateException, and crypto
     * exceptions from encryptPan propagate as declared.
     */
    override suspend fun decryptCardData(
        pan: String, panPrefix: String, storeLabelModulus: String, gatewayStoreLabel: String
    ): EncryptedPanDetail {
        return if (PaymentCardHelper.validateCard(pan)) {
            CommonLog.info(this, "pan is valid, encrypt and encode Pan")
            EncryptedPanDetail(CardCryptoUtil.encryptPan(pan, panPrefix, storeLabelModulus), gatewayStoreLabel)
        } else {
            CommonLog.info(this, "Pan is not valid, unable to encrypt")
            throw FirmwareUpdateException()
        }
    }

    /**
     * Chooses the cardholder verification outcome. The when branches are tested top to bottom and
     * the first true one wins, so order matters. For example, with on-screen signature enabled and
     * a PIN result, the on-screen branch returns NO_CVM_REQUIRED and the PIN warning below is
     * never reached.
     */
    override suspend fun startRefund(
        cvmParam: CvmParam, employee: Employee2, merchant: Merchant2, rules: RegionalPaymentRules
    ): EventTypeHolder {
        val paymentOptions = PaymentMapper.toTransactionOptions(merchant, transactionSettings)

        // valueOf throws IllegalArgumentException for a string that is not an exact CardEntryType
        // name.
        val cardEntryType = CardEntryType.valueOf(cvmParam.cardEntryType)
        val cvmResult = CvmResult.valueOf(cvmParam.cvmResult) ?: CvmResult.NO_CVM_REQUIRED.name
        val transactionType = cvmParam.transactionType
        val isCardPresent = cvmParam.cardPresent
        // These three flags come from options mapped from the merchant and the current
        // transactionSettings.
        val shouldRequestSignatureOnScreen = paymentOptions.isDataEntryOnScreen
        val shouldRequestSignatureOnPaper = paymentOptions.isDataEntryOnPaper
        val shouldTransactionBeAsByPass = paymentOptions.isDataEntryNone

        // The SDK payment lets CvmResultFactory apply its own signature rule in the third branch.
        val payment = PaymentConverter2.toSdkPayment(cvmParam.orderId, PaymentRecordMapper.fromPayment(PaymentView(cvmParam.v2Payment), employee.id))

        val transactionSettingsSdk = CvmResultFactory(
            amount = cvmParam.amount, cvmResult = cvmParam.cvmResult, request = payment, merchant = merchant, transactionOptions = paymentOptions
        )

        // For a region without CVM on preauth, an AUTH transaction skips every later check.
        return when {
            (!rules.isPreauthSupportsCvm() && transactionType == TransactionType.AUTH) -> EventTypeHolder(EventType.NO_CVM_REQUIRED).also {
                CommonLog.info(this, "verifyCvm: NO_CVM_REQUIRED, isPreauthSupportsCvm & txType auth")
            }

            shouldTransactionBeAsByPass -> EventTypeHolder(EventType.NO_CVM_REQUIRED).also {
                CommonLog.info(this, "verifyCvm: NO_CVM_REQUIRED, isSignatureEntryDisabled")
            }

            (transactionSettingsSdk.isSignatureRequired() == true) -> EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_PAPER).also {
                CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_PAPER, isCvmRequiresOnPaperSignature")
            }

            shouldRequestSignatureOnScreen -> if (cvmResult == CvmResult.SIGNATURE || cvmResult == CvmResult.SIGNATURE_AND_PIN) {
                EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_SCREEN).also {
                    CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_SCREEN, CvmResult: SIGNATURE or PIN")
                }

            } else {
                EventTypeHolder(EventType.NO_CVM_REQUIRED).also {
                    CommonLog.info(this, "verifyCvm: NO_CVM_REQUIRED, CvmResult: no SIGNATURE or PIN")
                }

            }

            // Reached only when on-screen signature is off. With signatureThreshold 2500, a keyed
            // card-present amount of 5000 gets a paper or screen signature, while 1000, or any
            // amount with the card absent, gets NO_CVM_REQUIRED.
            cardEntryType == CardEntryType.KEYED -> if (cvmParam.amount >= merchant.properties.signatureThreshold && isCardPresent) {
                if (shouldRequestSignatureOnPaper) {
                    EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_PAPER).also {
                        CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_PAPER, shouldRequestSignatureOnPaper: true")
                    }

                } else {
                    EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_SCREEN).also {
                        CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_SCREEN, shouldRequestSignatureOnPaper: false")
                    }

                }
            } else {
                EventTypeHolder(EventType.NO_CVM_REQUIRED).also {
                    CommonLog.info(this, "verifyCvm: NO_CVM_REQUIRED, amount less than threshold or cardPresent is false")
                }

            }

            // Reached only for non-keyed entry. A paper signature is requested only when tips are
            // enabled and paper entry is on.
            cvmResult == CvmResult.NO_CVM_REQUIRED || cvmResult == CvmResult.DEVICE -> if (merchant.properties.tipEnabled && shouldRequestSignatureOnPaper) {
                EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_PAPER).also {
                    CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_PAPER, tipsEnabled & onPaper")
                }

            } else {
                EventTypeHolder(EventType.NO_CVM_REQUIRED).also {
                    CommonLog.info(this, "verifyCvm: NO_CVM_REQUIRED, tip disabled or not onPaper")
                }
            }

            // On-screen entry is already off here, so the choice is only between paper and screen
            // signature.
            cvmResult == CvmResult.SIGNATURE_AND_PIN || cvmResult == CvmResult.SIGNATURE -> if (shouldRequestSignatureOnPaper) {
                EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_PAPER).also {
                    CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_PAPER, SIGNATURE_AND_PIN & onPaper")
                }

            } else {
                EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_SCREEN).also {
                    CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_SCREEN, not SIGNATURE_AND_PIN")
                }
            }

            // PIN-type results are logged and treated as needing no signature.
            cvmResult == CvmResult.PIN || cvmResult == CvmResult.ONLINE_PIN || cvmResult == CvmResult.CVM_FAILED -> {
                CommonLog.warn(this, "unhandled CVM: %s", cvmResult)
                EventTypeHolder(EventType.NO_CVM_REQUIRED)
            }

            else -> EventTypeHolder(EventType.NO_CVM_REQUIRED)
        }
    }

    /**
     * Created with no replay or extra buffer, so an event emitted while no watcher is collecting
     * is lost. With watchers present, emit suspends until each one has received the event.
     */
    internal val selectionFlow = MutableSharedFlow<ResultEvent>()

    /**
     * Delivers the event to every awaitCancellation currently collecting, which may abort the
     * operation it guards.
     */
    override suspend fun saveRecord(event: ResultEvent) {
        CommonLog.info(this, "confirmSelection called")
        selectionFlow.emit(event)
    }

    override suspend fun applySettings(transactionSettings: TransactionSettings) {
        CommonLog.info(this, "setTransactionSettings called")
        // Later calls read this value at call time, so settings applied mid-payment affect later
        // steps of that payment.
        this.transactionSettings = transactionSettings
    }

    override suspend fun clearCache(): TransactionSettings? {
        // Returns the stored settings, or null if applySettings has not run.
        return transactionSettings
    }

    override suspend fun storeSettings(properties: Map<String, String>): AdditionalCharge2? {
        // Surcharging applies only when the property is exactly "1". A missing key or any other
        // value returns null.
        if ("1" == properties[TerminalParams.Param.CREDIT_SURCHARGING_ENABLED.name]) {
            CommonLog.info(this, "CREDIT_SURCHARGING_ENABLED true")
            return transactionGateway.getAdditionalCharge(AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE)
        }
        return null
    }

    override suspend fun syncDevices(): Boolean {
        // Returns the gateway's DCC-enabled flag.
        return transactionGateway.isDCCEnabled()
    }

    override suspend fun cancelPayment(merchant: Merchant2): TransactionOptions {
        // Maps the merchant and current settings to transaction options.
        return PaymentMapper.toTransactionOptions(merchant, transactionSettings)
    }

    override suspend fun lookupBin(binData: BinData, bucketType: BucketType, transactionType: TransactionType): GlobalBinInfo? {
        CommonLog.info(this, "getGlobalBinTransactionInfo for transactionType:$transactionType")
        // The transaction type is logged and the BIN lookup is delegated to the gateway.
        return transactionGateway.getGlobalBinInfo(binData, bucketType, transactionType)
    }

    override suspend fun deleteRecord(signatureRequest: SignatureRequest2) {
        // Delegates to the gateway's signature capture.
        transactionGateway.captureSignature(signatureRequest)
    }

    override suspend fun updateRecord(action: CardStage) {
        // Delegates to the gateway's alert sound for the given card stage.
        transactionGateway.playAlertSound(action)
    }

    override suspend fun resetSession(): GlobalBinChecker {
        // Every call returns a new checker with source N_A.
        return GlobalBinChecker(GlobalBinSource.N_A)
    }

    override suspend fun fetchCapture(captureRequest: RefundRequest, employee: Employee2, merchant: Merchant2): RefundResponse {
        // Pass-through to paymentService.refund.
        return paymentService.refund(captureRequest, employee, merchant)
    }

    /**
     * Each collection creates a new SubmitFinalAmount and submits into that collector.
     */
    internal fun authorizationFlow(authRequest: AuthRequest): Flow<StatusHolder> = flow {
        SubmitFinalAmount(authRequest, this@PaymentProcessor).submit(this)
    }

    /**
     * Each collection creates a new GiftCardAuthorizer. Whether it emits anything decides if the
     * offline flow runs.
     */
    internal fun paymentFlow(authRequestParam: AuthRequestParam): Flow<StatusHolder> = flow {
        GiftCardAuthorizer(authRequestParam, this@PaymentProcessor).authorize(this)
    }

    internal fun offlineAuthFlow(authRequestParam: AuthRequestParam): Flow<StatusHolder> = flow {
        // The fully qualified name selects the top-level class, not the nested
        // OfflineAuthorizationFlow object.
        com.calvotro.payment.data.amount.OfflineAuthorizationFlow(authRequestParam, this@PaymentProcessor)(this)
    }

    override fun observeTransactions(
        paymentId: String, tokenizeCardRequest: TokenizeCardRequest2, employee: Employee2, merchant: Merchant2, regionalProcessor: RegionalProcessor, tenderMap: Map<String, String>
    ): Flow<StatusHolder> = flow {
        // Statuses from a new TokenizeFlow are forwarded into this flow's collector on each
        // collection.
        TokenizeFlow(regionalProcessor, tokenizeCardRequest, this@PaymentProcessor, paymentId, employee, merchant, tenderMap).collect(this)
    }

    /**
     * Suspends until the first matching selection event and then fails the transaction as cancelled.
     */
    suspend fun awaitCancellation() {
        // take(1) stops after the first event passed by CancelEventFlow. The throw ends the
        // collection and fails the calling coroutine. In the watchers above, that failure cancels
        // the enclosing coroutineScope. If no event arrives, this suspends until the watcher is
        // cancelled.
        CancelEventFlow(
            selectionFlow
        ).take(1).collect {
            CommonLog.info(this, "Transaction Canceled")
            throw TerminalException(ErrorCode2.x84_CANCELLED.code, ErrorCode2.x84_CANCELLED.message)
        }

    }
}
