/*
 * Implements the payment engine's config, gateway, receipt-printer and secure-board-reporter
 * interfaces for the SDK by delegating to the cached employee/merchant session, the transaction,
 * core and card-reader repositories, and the global BIN and EMI clients. Online operations read
 * the session cached under "employee_merchant" and block on repository results, while
 * recordPayment schedules its writes on the io scheduler and returns at once. The offline paths
 * build a PaymentRequest2, flag it async, hand it to queuePaymentRequest and build a PAID record
 * locally from the request. Many capability queries return fixed answers: no DCC, no printer, no
 * offline mode, PIN disabled. recordPayment and getOrder both need an Order cached under "order"
 * and throw IllegalArgumentException without one.
 */
package com.calvotro.sdk.gosdk.payment.data.corepayments

import android.content.Context
import com.calvotro.common.metrics.SecureReport
import com.calvotro.common.payment.PaymentRecordMapper
import com.calvotro.common.payment.PaymentView
import com.calvotro.common.request.PaymentRequest2
import com.calvotro.core.CoreBaseRequest
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.payments.PaymentCardHelper
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.api.terminal.fd40.TerminalParams
import com.calvotro.giftcard.JsonRequestTask
import com.calvotro.giftcard.PostRequestTask
import com.calvotro.payment.converter.PaymentConverter2
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.data.service.PaymentConfigRepository
import com.calvotro.payment.data.service.PaymentGateway
import com.calvotro.payment.data.service.ReceiptPrinter
import com.calvotro.payment.data.service.SecureBoardReporter
import com.calvotro.payment.model.ActivityOutcome
import com.calvotro.payment.model.AdditionalCharge2
import com.calvotro.payment.model.AuthRequest
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AuthResponseEvent
import com.calvotro.payment.model.BinBucket
import com.calvotro.payment.model.BinData
import com.calvotro.payment.model.CardStage
import com.calvotro.payment.model.DataBundle
import com.calvotro.payment.model.DataRecord
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.GlobalBinInfo
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.OfflineSettings
import com.calvotro.payment.model.PaymentMode
import com.calvotro.payment.model.PlanInfo
import com.calvotro.payment.model.PrintParam
import com.calvotro.payment.model.SignatureRequest2
import com.calvotro.payment.model.TenderRequest
import com.calvotro.payment.model.TenderResponse
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.payment.model.VoidResponse
import com.calvotro.sdk.gosdk.android_core.model.Order
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.KeyValue
import com.calvotro.sdk.gosdk.core.domain.model.invalidSessionError
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.GetCurrentEmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.utils.DateTimeUtils
import com.calvotro.sdk.gosdk.payment.data.util.GlobalBinHelper
import com.calvotro.sdk.gosdk.payment.domain.repository.CloverCardReaderRepository
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository
import com.calvotro.sdk.v3.binhandler.BinHandler
import com.calvotro.sdk.v3.binhandler.BinHandlerResponse
import com.calvotro.sdk.v3.binhandler.BinRequest
import com.calvotro.sdk.v3.binhandler.ResponseType
import com.calvotro.sdk.v3.globalbin.BucketType
import com.calvotro.sdk.v3.globalbin.GlobalBin
import com.calvotro.sdk.v3.globalbin.GlobalBinClient
import com.calvotro.sdk.v3.payment.client.emi.EligibilityObservable
import com.calvotro.sdk.v3.payments.g
import com.calvotro.sdk.v3.payments.PaymentResponse2
import com.calvotro.util.transaction.TransactionOptions
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxCompletable
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The class keeps no mutable fields of its own, so all state it relies on lives in the injected
 * repositories' caches and stores.
 */
class DefaultAdapter @Inject constructor(
    private val context: Context,
    private val transactionRepository: TransactionRepository,
    private val rxServiceConnector: EligibilityObservable,
    private val coreRepository: CoreRepository,
    private val getCurrentEmployeeMerchant: GetCurrentEmployeeMerchant,
    private val cloverCardReaderRepository: CloverCardReaderRepository
) : PaymentConfigRepository, PaymentGateway, ReceiptPrinter, SecureBoardReporter {

    companion object {
        /**
         * Queue name used only by the fallback PostRequestTask in queuePaymentRequest.
         */
        private const val QUEUE_PAY = "pay-tasks"
        private const val INTENT_REPORT_SECURE_BOARD_ERRORS = "com.calvotro.payment.core.REPORT_SECURE_BOARD_ERRORS"
    }

    /**
     * Blocks the calling thread until the repository's Completable finishes; an error from it is
     * rethrown by blockingAwait, so the response with success true is returned only after the void
     * completes.
     */
    override fun voidPayment(employee: Employee2, voidRequest: VoidRequest2): VoidResponse {
        Timber.d(voidRequest.toString())
        val employeeMerchant = transactionRepository.retrieveFromCache("employee_merchant") as EmployeeMerchant?
        val accessToken = employeeMerchant?.accessToken
        val employeeId = employeeMerchant?.employee?.id
        val merchantId = employeeMerchant?.merchant?.id
        // A missing token, employee id or merchant id fails the call before any request is sent.
        if (accessToken == null || employeeId == null || merchantId == null) {
            throw CloverGoError(604)
        }
        transactionRepository.voidPayment(
            accessToken,
            merchantId,
            employeeId,
            voidRequest.orderId,
            voidRequest.paymentId,
            voidRequest.reason.name
        ).blockingAwait()
        return VoidResponse(voidRequest.orderId, voidRequest.paymentId, voidRequest.reason.name, true)
    }

    /**
     * Entitlements, DCC, transaction numbers and offline capability are not supported here, so
     * these methods return fixed empty, false or null answers without reading their arguments.
     */
    override fun getMerchantEntitlements(): List<Merchant2.Option> {
        Timber.i("get merchant entitlements method invoked")
        return listOf()
    }

    override fun isEntitlementAllowed(entitlements: List<Merchant2.Option>, planInfo: PlanInfo): Boolean {
        return false
    }

    override fun isDCCEnabled(): Boolean {
        return false
    }

    override fun getTransactionNo(): String? {
        return null
    }

    override fun isOfflineCapable(
        authRequest: AuthRequest,
        offlineSettings: OfflineSettings,
        params: Map<String, String>
    ): Boolean {
        return false
    }

    override fun getOfflineSettings(
        params: Map<String, String>,
        options: TransactionOptions,
        amount: Long
    ): OfflineSettings {
        // The result is PaymentMode.NONE whatever the params, options or amount.
        Timber.d("Offline Payments are not supported for Clover Go SDK return ${PaymentMode.NONE}")
        return OfflineSettings(PaymentMode.NONE)
    }

    /**
     * Maps the auth request to a Payment, queues it and returns an APPROVED_OFFLINE event built
     * from a locally made PAID record, not from any server reply.
     */
    override fun authorizeOffline(
        queueId: String,
        request: AuthRequestParam,
        settings: TransactionSettings?
    ): AuthResponseEvent {
        Timber.i("create payment request and add to queue for offline payment with paymentId: ${request.authRequest.paymentId}")
        val payment: Payment = PaymentMapper.createPayment(
            authRequest = request.authRequest,
            configMerchant = request.merchant,
            regionalPaymentRules = request.regionalPaymentRules,
            transactionSettings = settings,
            clientData = request.terminalParams,
        )
        // getTransactionNo returns null here, so this sets the card's transaction number to null.
        payment.card?.transactionNo = getTransactionNo()
        val paymentRequest: PaymentRequest2 =
            PaymentRequest2.create(request.authRequest.orderId, payment)
        // The timestamp is set before queuing, so the queued payload and the record built from it
        // carry the same time.
        payment.timestamp = System.currentTimeMillis()
        paymentRequest.async = true
        payment.card.async = true
        val paymentRecordMapper = queuePaymentRequest(queueId, paymentRequest, request.employee)
        return generateOfflineAuthResponse(paymentRecordMapper, paymentRequest)
    }

    /**
     * Maps the tender into a payment, queues it the same way as authorizeOffline, and builds the
     * response from the PAID record that queuePaymentRequest returns.
     */
    override fun processTenderOffline(
        queueId: String,
        tenderRequest: TenderRequest,
        employee: Employee2,
        merchant: Merchant2
    ): TenderResponse {
        Timber.i("process tender offline, add paymentRequest to queue with orderId: ${tenderRequest.orderId}")
        val paymentRequest = PaymentRequest2.create(
            tenderRequest.orderId,
            PaymentMapper.tenderRequestToPayment(tenderRequest, merchant)
        )
        paymentRequest.async = true
        paymentRequest.payment.timestamp = System.currentTimeMillis()
        val paymentRecord = queuePaymentRequest(queueId, paymentRequest, employee).record
        return PaymentMapper.toPaymentResult(paymentRecord).let { TenderResponse(it.paymentId, it.amount, it.status, it.paymentRecord) }
    }

    override fun getGlobalBinInfo(
        binData: BinData,
        type: BucketType,
        transactionType: TransactionType
    ): GlobalBinInfo {
        // Picks the helper method by bucket type: RUPAY_BIN_BUCKET and ARG_BIN_BUCKET have their
        // own methods, and every other type, such as GLOBAL_BIN_BUCKET, goes to the global lookup,
        // the only branch that uses transactionType.
        val globalBinHelper = GlobalBinHelper(binData)
        Timber.i("getGlobalBinInfo for bucketType: ${type.name}")
        return if (type == BucketType.RUPAY_BIN_BUCKET) {
            globalBinHelper.getRupayBinTransactionInfo()
        } else if (type == BucketType.ARG_BIN_BUCKET) {
            globalBinHelper.getArgBinTransactionInfo()
        } else {
            globalBinHelper.getGlobalBinTransactionInfo(transactionType)
        }
    }

    /**
     * Only CREDIT_SURCHARGE can yield a charge, taken from the first merchant additional charge
     * whose type string is "CREDIT_SURCHARGE"; a missing session, a null list or no match all give
     * null.
     */
    override fun getAdditionalCharge(type: AdditionalCharge2.AdditionalChargeType2): AdditionalCharge2? {
        Timber.d("getAdditionalCharge: ${type.name}")
        return if (type == AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE) {
            Timber.i("getAdditionalCharge: ${AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE.name}")
            val employeeMerchant =
                transactionRepository.retrieveFromCache("employee_merchant") as EmployeeMerchant?
            employeeMerchant?.merchant?.additionalCharges?.firstOrNull { it.type == "CREDIT_SURCHARGE" }
                ?.let { creditSurcharge ->
                    AdditionalCharge2(
                        chargeId = creditSurcharge.id ?: "",
                        type = AdditionalCharge2.AdditionalChargeType2.CREDIT_SURCHARGE,
                        amount = creditSurcharge.percentageDecimal
                    )
                }
        } else {
            // INTERAC is only logged, and like every other non-surcharge type it returns null.
            if (type == AdditionalCharge2.AdditionalChargeType2.INTERAC) {
                Timber.i("TODO: getAdditionalCharge: ${AdditionalCharge2.AdditionalChargeType2.INTERAC.name}")
            }
            null
        }
    }

    /**
     * Reports PIN as disabled for every device.
     */
    override fun isPinDisabledForDevice(): Boolean {
        return true
    }

    /**
     * The printer is reported unavailable, and the print and signature methods below have empty
     * bodies, so calling them does nothing.
     */
    override fun isPrinterAvailable(): Boolean {
        return false
    }

    override fun printPaymentReceipt(employee: Employee2, printParam: PrintParam<PaymentResponse2>) {

    }

    override fun printCreditReceipt(
        employee: Employee2,
        printParam: PrintParam<g>
    ) {

    }

    override fun captureSignature(signatureRequest: SignatureRequest2) {
    }

    override fun playAlertSound(cardStage: CardStage) {
        Timber.v("playAlertSound")
    }

    override fun acknowledgeDCC(authRequestParam: AuthRequestParam) {
        Timber.e("acknowledgeDCC???")
    }

    /**
     * A payment counts as a duplicate only when the last payment stored for the merchant is within
     * an hour by DateTimeUtils.isWithinAnHour and has the same amount and card last4; for example
     * a stored 1500 ending "4242" and a new 1500 ending "4242" match, while 1500 against 1501 does
     * not.
     */
    override fun isDuplicatePayment(orderId: String, authResponse: AuthResponse): Boolean {

        val payment = authResponse.payment
        Timber.d("isDuplicatePayment: ${orderId}, amount: ${payment.amount}, last4: ${payment.card.last4}")
        // runBlocking holds the calling thread for the session lookup, and a failed result becomes
        // null.
        val employeeMerchant = runBlocking {  getCurrentEmployeeMerchant.getResult().getOrNull() }
        employeeMerchant?.let {
            var lastPayment: Payment? = null
            // Any read or JSON parse error is swallowed, leaving lastPayment null, which the check
            // below treats as not a duplicate.
            try {
                lastPayment = runBlocking {
                    // The stored payment is keyed per merchant id; a null id uses an empty string
                    // as the merchant key.
                    coreRepository.getKeyValue(it.merchant?.id ?: "", KeyValue.Key.LAST_PAYMENT)
                        ?.let { Gson().fromJson(it.value, Payment::class.java) }
                }
            }
            catch (e: Exception) {
            }
            return lastPayment?.let {
                val withinAnHour = DateTimeUtils.isWithinAnHour(it.timestamp, System.currentTimeMillis())
                if (withinAnHour && payment.amount == it.amount &&
                    payment.card.last4 == it.card?.last4) {
                    true
                } else {
                    false
                }
            } ?: false
        } ?: run {
            // Without a session there is nothing to compare against, so the payment is treated as
            // not a duplicate.
            Timber.e("employeeMerchant is null, cannot check for duplicate payment")
            false
        }
        return false
    }

    /**
     * Converts the auth response's record into the SDK payment JSON, updates the order through the
     * repository, and then stores the raw payment as LAST_PAYMENT, which is what
     * isDuplicatePayment compares the next payment with.
     */
    override fun recordPayment(orderId: String, merchant: Merchant2, authResponse: AuthResponse) {
        Timber.i("recordPayment: orderId = $orderId, merchant = ${merchant.name}, amount = ${authResponse.amount}")
        val paymentRecord = authResponse.paymentRecord
        val employeeId = paymentRecord?.employeeId ?: ""

        val payment = authResponse.payment
        val databasePayment = PaymentRecordMapper.fromPayment(PaymentView(paymentRecord as Payment?), employeeId)
        val paymentResponse = PaymentConverter2.toSdkPayment(orderId, databasePayment)
        // Throws synchronously before anything is scheduled when no order is cached.
        val order: Order = transactionRepository.retrieveFromCache<Order>("order") ?: run {
            throw IllegalArgumentException("Required value was null.")
        }

        // getOrder reads the same cached order and attaches the parsed payment to it before the
        // update is sent.
        transactionRepository.updatePayment(
            employeeId = employeeId,
            merchantId = merchant.id,
            paymentJson = paymentResponse.getJSONObject().toString(),
            order = getOrder(paymentResponse, orderId, order.isOffline)
        ).onErrorComplete().andThen(rxCompletable {
            coreRepository.saveKeyValue(merchant.id,
                KeyValue(KeyValue.Key.LAST_PAYMENT, Gson().toJson(payment))
            )
        })
            .doOnComplete {
                Timber.d("recordPayment: success")
            }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it, "recordPayment: failed to save last payment") })
    }

    /**
     * Unlike the other methods, this reads the session from coreRepository's cache and throws
     * invalidSessionError when there is no access token.
     */
    override fun reportSecureBoardError(report: SecureReport) {
        Timber.e("reportSecureBoardError: $report")
        val employeeMerchant = coreRepository.retrieveFromCache("employee_merchant") as EmployeeMerchant?
        val accessToken = employeeMerchant?.accessToken ?: throw invalidSessionError
        cloverCardReaderRepository.sendSecureReport(accessToken, report)
    }

    /**
     * Marks the queued record offline and PAID, copies card details from the input payment onto
     * it, and wraps the mapped auth response in an APPROVED_OFFLINE event.
     */
    private fun generateOfflineAuthResponse(
        paymentRecordMapper: PaymentRecordMapper,
        paymentRequest: PaymentRequest2,
    ): AuthResponseEvent {
        //generate an auth response to build order details
        Timber.i("generate Offline Auth Response for paymentId: ${paymentRequest.payment.id}")
        paymentRecordMapper.setOffline(true)
        paymentRecordMapper.setState(Payment.State.PAID)

        // copy card details of the input payment onto the record
        paymentRecordMapper.record.card?.let { card ->
            (paymentRequest.payment).card?.let { inputCardData ->
                card.entryType = PaymentCardHelper.getEntryType(inputCardData).name
                card.cardholderName = inputCardData.cardholderName
                (inputCardData).transactionData?.let {
                    card.applicationIdentifier = it.iccApplicationIdentifierTerminal
                    card.cvmResult = it.cvmResult?.name
                    card.applicationIdentifier = it.iccApplicationIdentifierCard
                    card.applicationLabel = it.iccApplicationLabel
                    card.authCode = it.offlineApprovalAuthCode
                    card.availableOfflineSpendingAmount = it.availableOfflineSpendingAmount
                }
            }
        }

        val authResponse = PaymentMapper.toAuthResponse(
            paymentRecord = (paymentRecordMapper.record),
            payment = paymentRequest.payment,
            clientData = null,
            regionalTransactionData = null
        )
        return AuthResponseEvent(EventType.APPROVED_OFFLINE, authResponse)
    }

    /**
     * Records the payment id and amount as task metadata, then tries JsonRequestTask.send and, on
     * any exception, falls back to a PostRequestTask on the QUEUE_PAY queue.
     */
    private fun queuePaymentRequest(
        queueId: String,
        paymentRequest: PaymentRequest2,
        employee: Employee2
    ): PaymentRecordMapper {
        val metadata = JSONObject()
        metadata.put("payment.uuid", paymentRequest.payment.id)
        metadata.put("payment.amount", paymentRequest.payment.amount)
        paymentRequest.async = true

        (paymentRequest.payment as Payment).card.async = true
        val request = paymentRequest as CoreBaseRequest
        val postRequestTask1 = JsonRequestTask(
            context, //
            queueId, //
            employee.id, //
            request, //
            1, //
            paymentRequest.text, //
            true, //
            metadata
        )
        try {
            Timber.i("queuePaymentRequest: queue payment request in EngineQueueStrategy with paymentId: ${paymentRequest.payment.id}")
            postRequestTask1.send()

        } catch (e: Exception) {
            Timber.e(e, "queuePaymentRequest: queue payment request in CommonQueueStrategy with paymentId: ${paymentRequest.payment.id}")
            // If this fallback enqueue also throws, the exception propagates and no record is
            // returned.
            PostRequestTask(
                context,
                queueId,
                employee.id,
                request,
                QUEUE_PAY,
                true
            ).enqueue()
        }
        // The returned record is built from the request's payment and set to PAID, so it is the
        // same whichever queue path succeeded.
        return PaymentRecordMapper.fromPayment(
            PaymentView(paymentRequest.payment),
            employee.id
        ).apply {
            setState(Payment.State.PAID)
        }
    }

    /**
     * Each sync flag is true only when its param is present with the value "1", and RuPay takes
     * precedence: with both flags "1" the RuPay bucket is queried, falling back to the global
     * bucket when that returns null.
     */
    override fun getBinBucket(first6: String, params: Map<String, String>): List<BinBucket> {
        Timber.d("getBinBucket w/ first6 : $first6")
        val globalBinClient = GlobalBinClient(context)
        val rupayBinSyncEnabled = params.containsKey(TerminalParams.Param.RUPAY_BIN_SYNC_ENABLED.name) &&
                params[TerminalParams.Param.RUPAY_BIN_SYNC_ENABLED.name] == "1"

        val argBinSyncEnabled = params.containsKey(TerminalParams.Param.ARG_BIN_SYNC_ENABLED.name) &&
                params[TerminalParams.Param.ARG_BIN_SYNC_ENABLED.name] == "1"

        // With neither flag set, for example ARG_BIN_SYNC_ENABLED "0", the global bucket is
        // queried with the third argument false instead of true.
        val binBuckets: List<GlobalBin> = if (rupayBinSyncEnabled) { //for rupay preferred
            Timber.i("fetch BinBucket from engine using bucket type as param")
            globalBinClient.getBins(first6, BucketType.RUPAY_BIN_BUCKET, true)
                ?: globalBinClient.getBins(first6, BucketType.GLOBAL_BIN_BUCKET, true)
        }
        else if (argBinSyncEnabled) {
            globalBinClient.getBins(first6, BucketType.ARG_BIN_BUCKET, true)
        }
        else {
            Timber.i("fetch BinBucket from engine without using bucket type as param")
            globalBinClient.getBins(first6, BucketType.GLOBAL_BIN_BUCKET, false)
        }

        // Entries with a null value are dropped, and each kept entry's bucket type is copied onto
        // the result.
        if (binBuckets.isNotEmpty()) {
            Timber.i("%d binBucket found on engine for firstSix -> %s", binBuckets.size, first6)
            return binBuckets
                .filter { binBucket ->
                    binBucket.value != null
                }
                .map { binBucket ->
                    BinBucket(binBucket.id, binBucket.value).apply{
                        bucketType = binBucket.bucketType
                    }
                }
        }
        return listOf()
    }

    /**
     * Blocks until the EMI observable emits; ACTIVITY_LAUNCH carries the handler's data, and every
     * other response type becomes ACCEPTED with empty data.
     */
    fun checkEMIEligibility(dataRecord: DataRecord): DataBundle {
        val observable = connectToEmi(dataRecord)
        return observable
            .map { response ->
                when (response.responseType) {
                    ResponseType.ACTIVITY_LAUNCH -> DataBundle(dataRecord, ActivityOutcome.ACTIVITY_LAUNCH, response.data)
                    else -> DataBundle(dataRecord, ActivityOutcome.ACCEPTED, "")
                }
            }
            .blockingFirst()
    }

    /**
     * Each connected BinHandler handles the label and value synchronously, and the stream times
     * out if no item arrives within 2 seconds.
     */
    private fun connectToEmi(dataRecord: DataRecord): Observable<BinHandlerResponse> {
        return rxServiceConnector.connectObservable()
            .flatMapSingle { binHandler: BinHandler ->
                Single.just(
                    binHandler.handle(
                        BinRequest()
                            .setLabel(dataRecord.label)
                            .setValue(dataRecord.value)))
            }
            .timeout(2, TimeUnit.SECONDS)
            .onErrorReturnItem(BinHandlerResponse().setResponseType(ResponseType.ACCEPTED).setData(""))
    }

    /**
     * Fills the cached Order with the offline flag, id, currency, employee and the parsed payment
     * before recordPayment sends it.
     */
    private fun getOrder(
        paymentResponse: PaymentResponse2,
        orderId: String?,
        offline: Boolean
    ): Order {
        val employeeMerchant = transactionRepository.retrieveFromCache("employee_merchant") as EmployeeMerchant?
        var payment: com.calvotro.sdk.gosdk.model.Payment? = null
        // Re-parses the SDK payment JSON into the SDK model; a parse failure leaves payment null
        // and the order is returned without a new payment.
        try {
            payment = Gson().fromJson(
                paymentResponse.getJSONObject().toString(),
                com.calvotro.sdk.gosdk.model.Payment::class.java
            )?.apply {
                this.offline = offline
                // The creation time is the moment of recording, not the payment's own timestamp.
                this.createdTime = System.currentTimeMillis()
            }
        }
        catch (e: Exception) { payment = null }

        val order = transactionRepository.retrieveFromCache<Order>("order") ?: run {
                throw IllegalArgumentException("Required value was null.")
            }
        order.isOffline = offline
        // A null orderId keeps the order's existing id, and with no session the currency and
        // employee are set to null.
        orderId?.let { order.id = it }
        order.currency = employeeMerchant?.merchant?.merchantProperties?.getDefaultCurrency()
        order.employee = employeeMerchant?.employee as com.calvotro.sdk.gosdk.android_core.model.Employee?
        payment?.let { order.addPayment(it) }
        return order
    }
}
