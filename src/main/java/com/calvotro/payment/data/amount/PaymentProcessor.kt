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
import com.calvotro.payment.data.storage.StorageDefaults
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
import kotlinx.coroutines.flow.take

class PaymentProcessor @Inject constructor(
    context: Context,
    val paymentService: PaymentRepository,
    val transactionGateway: PaymentGateway,
    val endpointResolver: EndpointResolver,
    val cardService: BalanceInquiryRepository,
    val networkClient: GiftCardApi,
) : TransactionRepository2 {
    object OfflineAuthorizationFlow {

        // Emits a single over-offline-threshold status.
        class ThresholdEmitter(private val collector: FlowCollector<StatusHolder>) {
            /**
             * Emits only once per call; calling it again emits a second status.
             */
            suspend operator fun invoke() {
                collector.emit(AuthChallengeEvent(EventType.OVER_OFFLINE_THRESHOLD))
            }
        }

        // Passes on only the results whose type is OVER_OFFLINE_THRESHOLD.
        class OverThresholdFlow constructor(private val source: Flow<ResultEvent>) :
            Flow<ResultEvent> {
            override suspend fun collect(collector: FlowCollector<ResultEvent>) {
                this.source.collect(OverThresholdFilter(collector))
            }
        }

        class OverThresholdFilter<T> constructor(private val downstream: FlowCollector<T>) :
            FlowCollector<T> {

            override suspend fun emit(value: T) {
                // This cast throws ClassCastException if a value that is not a ResultEvent is
                // emitted.
                val paymentEvent: ResultEvent = value as ResultEvent
                val emitType = paymentEvent.type
                // Every other result type is dropped, so the downstream collector may receive
                // nothing at all.
                if (emitType == EventType.OVER_OFFLINE_THRESHOLD) {
                    this.downstream.emit(value)
                }
            }
        }
    }

    /**
     * Stays null until applySettings runs, so every payment, offline-auth and option-building call
     * before then passes null settings on.
     */
    internal var transactionSettings: TransactionSettings? = null


    override fun observeRefunds(
        paymentId: String,
        rules: RegionalPaymentRules,
        merchant: Merchant2,
        response: AuthResponse
    ): Flow<StatusHolder> = flow {
        try {

            CommonLog.info(this@PaymentProcessor, "get active endpoint from : ${rules.cardCountry?.isoAlpha2Code} ")
            val endpoint = endpointResolver.getActiveEndPoint(
                merchant.properties.isGiftCardEnabled,
                rules.cardCountry.isoAlpha2Code,
                response.paymentRecord?.cardType ?: CardType.UNKNOWN,
                response.deviceInfo.deviceId
            )
            val gateway = endpointResolver.resolveDuplicateCheckURL(endpoint, paymentId)
            CommonLog.info(this@PaymentProcessor, "process Refunds gateway url: $gateway")
            paymentService.startCheckRefund(gateway, merchant)
            emit(DuplicateResultEvent(EventType.DUPLICATE_SUCCESS, paymentId))
        } catch (e: Exception) {
            CommonLog.error(this@PaymentProcessor, e, "process Duplicates Exception : ${e.message}, cause: ${e.cause} ")
            // TerminalException gets the payment context attached, and FirmwareUpdateException
            // passes through unchanged. Every other exception is wrapped in GatewayException.
            throw when (e) {
                is TerminalException -> {
                    // The card type is not known here, so UNKNOWN is recorded alongside the
                    // paymentId.
                    e.error = TerminalException.PaymentContext(CardType.UNKNOWN, paymentId, null, null)
                    e
                }
                is FirmwareUpdateException -> e
                else -> GatewayException("process Payment:", e)
            }
        }
    }

    override fun observePayment(authRequestParam: AuthRequestParam): Flow<StatusHolder> = flow {
        // The offline path needs both flags. If either is false the request is authorized online
        // and a single event is emitted.
        if (authRequestParam.isOfflineRequired && authRequestParam.authRequest.isTxPending) {
            emitAll(paymentFlow(authRequestParam))
        } else {
            emit(authorizeOnline(authRequestParam))
        }
    }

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

                // The payment is recorded only when the status is APPROVED and the record state is
                // PAID. Any other outcome is returned without recording.
                if (transactionModel.status == EventType.APPROVED && transactionModel.authResponse.paymentRecord?.state == Payment.State.PAID) {
                    CommonLog.info(
                        this, "QrCode payment success, record payment with Id : ${authRequestParam.authRequest.paymentId}"
                    )
                    // A null orderId is sent as an empty string.
                    transactionGateway.recordPayment(
                        authRequestParam.authRequest.orderId ?: "", authRequestParam.merchant, transactionModel.authResponse
                    )
                }
                // The watcher never finishes by itself because it suspends on a shared flow, so
                // coroutineScope would wait forever if it were not cancelled here.
                transactionWrapper.cancel()
                transactionModel
            }
        } catch (exception: Exception) {
            CommonLog.error(
                this, exception, "exception occurred while processing QrCode payment with id: ${authRequestParam.authRequest.paymentId}"
            )
            // Only TerminalException carries payment context. The original exception is rethrown
            // either way.
            if (exception is TerminalException) {
                exception.error = TerminalException.PaymentContext(authRequestParam.authRequest.paymentMethodInfo.cardType, authRequestParam.authRequest.orderId, null, null)
            }
            throw exception
        }
    }


    override suspend fun submitVoid(tenderRequest: TenderRequest, employee: Employee2, merchant: Merchant2): TenderResponse {
        val gateway = endpointResolver.resolveAuthURL(ActionType.COS)
        CommonLog.info(this, "charge tender offline for url : $gateway with orderId: ${tenderRequest.orderId}")
        return transactionGateway.processTenderOffline(gateway, tenderRequest, employee, merchant)
    }

    internal suspend fun authorizeOnline(authRequest: AuthRequestParam): AuthResponseEvent {
        // COS overrides the requested endpoint whenever isCosRequired is set.
        val gateway = endpointResolver.resolveAuthURL(if (authRequest.authRequest.isCosRequired) ActionType.COS else authRequest.endPoint)
        CommonLog.info(this, "authorize online url: $gateway and paymentId: ${authRequest.authRequest.paymentId}")
        val transactionModel = paymentService.processPayment(gateway, authRequest, transactionSettings)
        // DCC is acknowledged only after processPayment returns. If the payment throws, no
        // acknowledgement is sent.
        transactionGateway.acknowledgeDCC(authRequest)
        return transactionModel
    }

    suspend fun authorizeOffline(authRequest: AuthRequestParam): AuthResponseEvent {
        val gateway = endpointResolver.resolveAuthURL(authRequest.endPoint)
        CommonLog.info(this, "authorize offline url: $gateway and paymentId: ${authRequest.authRequest.paymentId}")
        val transactionModel = transactionGateway.authorizeOffline(gateway, authRequest, transactionSettings)
        transactionGateway.acknowledgeDCC(authRequest)
        return transactionModel
    }

    override suspend fun fetchDccRate(
        authRequest: String, regionalProcessor: Long
    ): DccRateResponse {
        CommonLog.info(this, "fetch dcc rate request from cloud")
        return paymentService.fetchDccRate(authRequest, regionalProcessor)
    }

    override suspend fun fetchTip(
        voidRequest: VoidRequest2, actionType: ActionType, employee: Employee2, rules: RegionalPaymentRules
    ): VoidResponse {
        CommonLog.info(this, "initiate void payment with reason: ${voidRequest.reason} and paymentId: ${voidRequest.paymentId}")

        // Non-gift-card voids need card details and transaction info when the regional rules
        // require card data. Otherwise the void fails before any network call.
        if (voidRequest.cardType != CardType.GIFT_CARD && rules.isCardDataAllowedForPaymentVoid()) {
            if (voidRequest.cardDetails == null || voidRequest.transactionInfo == null) {
                throw GatewayException("Void failed because of Missing original transaction details")
            }
        }

        val gateway = endpointResolver.resolveVoidURL(actionType)
        val response = paymentService.voidPayment(gateway, voidRequest, employee)
        // A failed void with one of these three reasons is turned into a queued-void
        // TerminalException. Failed voids with any other reason are returned as the response.
        if (!response.isSuccess && (VoidReason.USER_CANCEL == voidRequest.reason || VoidReason.REJECT_DUPLICATE == voidRequest.reason || VoidReason.REJECT_PARTIAL_AUTH == voidRequest.reason)) {
            throw TerminalException(ErrorCode2.xC5_VOID_QUEUED.code, ErrorCode2.xC5_VOID_QUEUED.message)
        }
        return response
    }

    override suspend fun fetchReceipt(
        balanceRequest: BalanceInquiryRequest2, merchant: Merchant2
    ): BalanceInquiryResponse2 {
        return coroutineScope {
            // aborts the inquiry as cancelled once a selection event arrives
            val transactionWrapper = launch(Dispatchers.Default) {
                this@PaymentProcessor.awaitCancellation()
            }
            val transactionModel = cardService.fetchBalanceInquiry(balanceRequest, merchant)
            // cancelAndJoin makes sure the watcher has fully stopped before the result is
            // returned.
            transactionWrapper.cancelAndJoin()
            transactionModel
        }
    }

    override suspend fun fetchAuthorization(
        creditRequest: CreditRequest2, employee: Employee2, merchant: Merchant2, tenderMap: Map<String, String>
    ): CreditResponse2 {
        return paymentService.processCredit(creditRequest, employee, merchant, tenderMap)
    }

    override suspend fun fetchBalance(tenderMap: Map<String, String>): ActionType {
        return endpointResolver.getActiveEndPoint(tenderMap)
    }

    @Throws(
        FirmwareUpdateException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        InvalidKeySpecException::class, BadPaddingException::class, IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override suspend fun decryptCardData(
        pan: String, panPrefix: String, storeLabelModulus: String, gatewayStoreLabel: String
    ): EncryptedPanDetail {
        // Only a PAN that passes validateCard is encrypted. An invalid one raises
        // FirmwareUpdateException.
        return if (PaymentCardHelper.validateCard(pan)) {
            CommonLog.info(this, "pan is valid, encrypt and encode Pan")
            // The prefix is joined in front of the PAN before encryption. For example, prefix "AB"
            // and PAN "4111" encrypt the bytes of "AB4111".
            val panValue = "$panPrefix$pan".toByteArray()
            val cipherText = StorageDefaults.encrypt(panValue, storeLabelModulus)
            // NO_WRAP gives a single-line Base64 string with no line breaks.
            EncryptedPanDetail(Base64.encodeToString(cipherText, Base64.NO_WRAP), gatewayStoreLabel)
        } else {
            CommonLog.info(this, "Pan is not valid, unable to encrypt")
            throw FirmwareUpdateException()
        }
    }

    override suspend fun startRefund(
        cvmParam: CvmParam, employee: Employee2, merchant: Merchant2, rules: RegionalPaymentRules
    ): EventTypeHolder {
        val paymentOptions = PaymentMapper.createPaymentHelper(merchant, transactionSettings)

        // valueOf throws on a name that is not an entry type.
        val cardEntryType = CardEntryType.valueOf(cvmParam.cardEntryType)
        val cvmResult = CvmResult.valueOf(cvmParam.cvmResult) ?: CvmResult.NO_CVM_REQUIRED.name
        val transactionType = cvmParam.transactionType
        val isCardPresent = cvmParam.isCardPresent
        val shouldRequestSignatureOnScreen = paymentOptions.isDataEntryOnScreen
        val shouldRequestSignatureOnPaper = paymentOptions.isDataEntryOnPaper
        val shouldTransactionBeAsByPass = paymentOptions.isDataEntryNone

        val payment = PaymentConverter2.toSdkPayment(cvmParam.orderId, PaymentRecordMapper.fromPayment(PaymentView(cvmParam.v2Payment), employee.id))

        val transactionSettingsSdk = CvmResultFactory.createCvmResult(
            amount = cvmParam.amount, cvmType = cvmParam.cvmResult, payment = payment, merchant = merchant, paymentOptions = paymentOptions
        )

        // Branches are checked in order and the first match wins. The pre-auth rule and the bypass
        // option take priority over every signature rule. When on-screen signature is enabled, the
        // keyed and CVM-result branches below it are never reached.
        return when {
            (!rules.isPreauthSupportsCvm() && transactionType == TransactionType.AUTH) -> EventTypeHolder(EventType.NO_CVM_REQUIRED).also {
                CommonLog.info(this, "verifyCvm: NO_CVM_REQUIRED, isPreauthSupportsCvm & txType auth")
            }

            shouldTransactionBeAsByPass -> EventTypeHolder(EventType.NO_CVM_REQUIRED).also {
                CommonLog.info(this, "verifyCvm: NO_CVM_REQUIRED, isSignatureEntryDisabled")
            }

            (transactionSettingsSdk.signatureRequired) -> EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_PAPER).also {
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

            // The threshold is inclusive. An amount equal to cvmThreshold on a present keyed card
            // needs a signature, on paper if that option is set and on screen otherwise.
            cardEntryType == CardEntryType.KEYED -> if (cvmParam.amount >= merchant.properties.cvmThreshold && isCardPresent) {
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

            // With no CVM or a device CVM, a paper signature is still asked for when tips are
            // enabled, presumably so a tip can be written on the slip.
            cvmResult == CvmResult.NO_CVM_REQUIRED || cvmResult == CvmResult.DEVICE -> if (merchant.properties.isTipEnabled && shouldRequestSignatureOnPaper) {
                EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_PAPER).also {
                    CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_PAPER, tipsEnabled & onPaper")
                }

            } else {
                EventTypeHolder(EventType.NO_CVM_REQUIRED).also {
                    CommonLog.info(this, "verifyCvm: NO_CVM_REQUIRED, tip disabled or not onPaper")
                }
            }

            cvmResult == CvmResult.SIGNATURE_AND_PIN || cvmResult == CvmResult.SIGNATURE -> if (shouldRequestSignatureOnPaper) {
                EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_PAPER).also {
                    CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_PAPER, SIGNATURE_AND_PIN & onPaper")
                }

            } else {
                EventTypeHolder(EventType.SIGNATURE_REQUIRED_ON_SCREEN).also {
                    CommonLog.info(this, "verifyCvm: SIGNATURE_REQUIRED_ON_SCREEN, not SIGNATURE_AND_PIN")
                }
            }

            // PIN and failed CVM results are treated as needing no signature.
            cvmResult == CvmResult.PIN || cvmResult == CvmResult.ONLINE_PIN || cvmResult == CvmResult.CVM_FAILED -> {
                CommonLog.warn(this, "unhandled CVM: %s", cvmResult)
                EventTypeHolder(EventType.NO_CVM_REQUIRED)
            }

            else -> EventTypeHolder(EventType.NO_CVM_REQUIRED)
        }
    }

    /**
     * There is no replay, so emit suspends until current collectors take the event. An event sent
     * when no awaitCancellation collector is active is dropped, and a cancel sent before the
     * watcher subscribes is never seen.
     */
    internal val selectionFlow = MutableSharedFlow<ResultEvent>()

    override suspend fun saveRecord(event: ResultEvent) {
        CommonLog.info(this, "confirmSelection called")
        selectionFlow.emit(event)
    }

    override suspend fun applySettings(transactionSettings: TransactionSettings) {
        CommonLog.info(this, "setTransactionSettings called")
        this.transactionSettings = transactionSettings
    }

    override suspend fun clearCache(): TransactionSettings? {
        return transactionSettings
    }

    override suspend fun storeSettings(properties: Map<String, String>): AdditionalCharge2? {
        // Only the exact value "1" enables the surcharge. A missing key or any other value returns
        // null.
        if ("1" == properties[TerminalParams.Param.CREDIT_SURCHARGING_ENABLED.name]) {
            CommonLog.info(this, "CREDIT_SURCHARGING_ENABLED true")
            return transactionGateway.getAdditionalCharge(AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE)
        }
        return null
    }

    override suspend fun syncDevices(): Boolean {
        return transactionGateway.isDCCEnabled()
    }

    override suspend fun cancelPayment(merchant: Merchant2): TransactionOptions {
        return PaymentMapper.createPaymentHelper(merchant, transactionSettings)
    }

    override suspend fun lookupBin(binData: BinData, bucketType: BucketType, transactionType: TransactionType): GlobalBinInfo? {
        CommonLog.info(this, "getGlobalBinTransactionInfo for transactionType:$transactionType")
        return transactionGateway.getGlobalBinInfo(binData, bucketType, transactionType)
    }

    override suspend fun deleteRecord(signatureRequest: SignatureRequest2) {
        transactionGateway.captureSignature(signatureRequest)
    }

    override suspend fun updateRecord(action: CardStage) {
        transactionGateway.playAlertSound(action)
    }

    override suspend fun resetSession(): GlobalBinChecker {
        return GlobalBinChecker(GlobalBinSource.N_A)
    }

    override suspend fun fetchCapture(captureRequest: RefundRequest, employee: Employee2, merchant: Merchant2): RefundResponse {
        return paymentService.refund(captureRequest, employee, merchant)
    }

    /**
     * Emits a CARD_DETAIL_REQUEST event before the offline authorization, so collectors see two
     * events on success.
     */
    private fun paymentFlow(authRequestParam: AuthRequestParam): Flow<StatusHolder> = flow {
        val authResponseEvent = AuthResponseEvent(EventType.CARD_DETAIL_REQUEST).also { it.deviceInfo = authRequestParam.deviceInfo }
        emit(authResponseEvent)
        // The offline authorization runs on the IO dispatcher while the flow itself stays on the
        // collector's context.
        val offlineResponse = withContext(Dispatchers.IO) {
            authorizeOffline(authRequestParam)
        }
        emit(offlineResponse)
    }.catch { cause ->
        CommonLog.warn(this, "processPayment catch %s", cause)
    }

    override fun observeTransactions(
        paymentId: String, tokenizeCardRequest: TokenizeCardRequest2, employee: Employee2, merchant: Merchant2, regionalProcessor: RegionalProcessor, tenderMap: Map<String, String>
    ): Flow<StatusHolder> = flow {
        // TokenCardEvent is emitted before any network call so collectors can react while
        // tokenizing runs.
        emit(TokenCardEvent)
        val url = endpointResolver.resolveAuthURL(regionalProcessor)
        CommonLog.info(this@PaymentProcessor, "Process card details with paymentId: $paymentId and URL : $url")
        val tokenizeCardResponse = paymentService.tokenizeCard(url, tokenizeCardRequest, employee, merchant, tenderMap)
        CommonLog.info(this@PaymentProcessor, "preAuthorize url: $url and paymentId: $paymentId")
        // Pre-authorization uses the same URL as tokenizing and depends on the tokenize response,
        // so the two calls must stay in this order.
        val preauthResponseEvent = paymentService.preAuthorize(url, tokenizeCardResponse, employee, tenderMap)
        // The tokenized card is attached to the pre-auth event before it is emitted.
        preauthResponseEvent.cardDetail = tokenizeCardResponse.card
        emit(preauthResponseEvent)
    }

    /**
     * Suspends until the first matching selection event and then fails the transaction as cancelled.
     */
    suspend fun awaitCancellation() {
        CancelEventFlow(
            selectionFlow
        ).take(1).collect {
            CommonLog.info(this, "Transaction Canceled")
            throw TerminalException(ErrorCode2.x84_CANCELLED.code, ErrorCode2.x84_CANCELLED.message)
        }

    }
}
