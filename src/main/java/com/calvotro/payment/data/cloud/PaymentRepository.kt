/*
 * Sends card payment operations to the cloud: authorizations, credits to card, voids, refunds,
 * currency conversion rate lookups, and card tokenization with optional verification. Each public
 * method builds its request through PaymentMapper or the reversalBuilder lambda. It attaches the
 * token returned by sessionProvider.getCardData(), calls PaymentApi or TokenizeCardApi, and maps
 * the reply into the payment model types. Failures go through per-operation error mappers. These
 * read the HTTP error body into a declined or NA response, rethrow 503 and 504 unchanged, and turn
 * network failures into exceptions. Voids try localDataSource first and go to the cloud only when
 * it returns null.
 */
package com.calvotro.payment.data.cloud

import android.content.Context
import com.calvotro.common.log.CommonLog
import com.calvotro.common.payment.PaymentRecordMapper
import com.calvotro.common.payment.PaymentView
import com.calvotro.common.securepay.SecurePayHelper
import com.calvotro.core.api.dcc.requests.DccRateRequest
import com.calvotro.core.api.dcc.responses.DccRateResponse
import com.calvotro.core.api.payments.GatewayResult
import com.calvotro.core.api.payments.Payment
import com.calvotro.core.api.payments.PaymentCard
import com.calvotro.core.api.payments.TransactionInfo
import com.calvotro.core.api.payments.TransactionSettings
import com.calvotro.core.api.refunds.Refund
import com.calvotro.core.external.tlv.amadis.BerTlv
import com.calvotro.core.external.tlv.emv.Type
import com.calvotro.payment.data.R
import com.calvotro.payment.data.service.PaymentGateway
import com.calvotro.payment.data.mapper.CardDataHolder
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.data.mapper.TransactionInfoFiller
import com.calvotro.payment.data.network.api.PaymentApi
import com.calvotro.payment.data.network.api.TokenizeCardApi
import com.calvotro.payment.data.network.model.PaymentErrorResponse
import com.calvotro.payment.data.network.model.PaymentRequest
import com.calvotro.payment.data.network.model.ReversalRequest
import com.calvotro.payment.data.network.model.TokenizeCardErrorResponse
import com.calvotro.payment.data.network.model.VoidPaymentRequest
import com.calvotro.payment.data.response.PaymentResponseMapper
import com.calvotro.payment.cards.DebugLog
import com.calvotro.payment.converter.PaymentConverter2
import com.calvotro.payment.error.CancelledOrErrorException
import com.calvotro.payment.error.PaymentRequestException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.AuthResponse
import com.calvotro.payment.model.AuthResponseEvent
import com.calvotro.payment.model.CanadaRegionalData
import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.CreditRequest2
import com.calvotro.payment.model.CreditResponse2
import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EmvCardData
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ManualEntry
import com.calvotro.payment.model.Merchant2
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.Region
import com.calvotro.payment.model.RefundRequest
import com.calvotro.payment.model.RefundResponse
import com.calvotro.payment.model.Swipe
import com.calvotro.payment.model.TokenizeCardRequest2
import com.calvotro.payment.model.TokenizeCardResponse2
import com.calvotro.payment.model.TransactionType
import com.calvotro.payment.model.VoidRequest2
import com.calvotro.payment.model.VoidResponse
import com.calvotro.sdk.v3.payments.Result
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.net.UnknownHostException
import javax.inject.Inject
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The class keeps no mutable state across calls except the reversalBuilder property. Every method
 * can therefore be called independently, and each one fetches a fresh session token for its own
 * request.
 */
class PaymentRepository @Inject constructor (
    private val context: Context,
    private val paymentApi: PaymentApi,
    private val tokenApi: TokenizeCardApi,
    private val localDataSource: PaymentGateway,
    private val responseMapper: PaymentResponseMapper,
    private val sessionProvider: CardDataHolder
) {
    /**
     * Builds the ReversalRequest body for refund() from the refund request, employee, merchant and
     * context. The card object depends on the processing state: EMV, swipe and manual entry each
     * get their own PaymentCard builder, and any other state leaves the card null. TransactionInfo
     * is filled only for Canadian EMV data or NEXO-region data, so other regions send an empty
     * TransactionInfo.
     */
    private var reversalBuilder: (RefundRequest, Employee2, Merchant2, Context) -> ReversalRequest =
        { it, employee, merchant, ctx ->
            val transactionInfo = TransactionInfo()
            error@ run {
                // Log calls inside the lambda are attributed to PaymentMapper rather than to this
                // repository.
                CommonLog.info(PaymentMapper::class.java, "Creating Refund request with id: ${it.v3Payment.id}")
                // Declared without an initializer and assigned exactly once in each branch of the
                // when below, so the compiler can prove it is set before it is used.
                val paymentCard: PaymentCard?
                when (val processingState = it.processingState) {
                    is EmvCardData -> {
                        CommonLog.info(PaymentMapper::class.java, "refundRequest for payment method EMV")
                        // The card is built as a CREDIT transaction type for all three
                        // card-present and manual paths of a refund.
                        paymentCard = PaymentMapper.createEmvCardDataPublic(merchant, processingState, TransactionType.CREDIT)
                        // Region data is optional. When emvData is null, the card is still
                        // attached but TransactionInfo stays empty.
                        processingState.emvData?.let { apiData ->
                            when (apiData.region) {
                                // The Canadian branch casts the region data to CanadaRegionalData.
                                // It copies account selection, reversal STAN, MAC, KSN and
                                // reference values into TransactionInfo, and copies the MAC, MAC
                                // KSN and transaction number onto the card.
                                Region.CANADA -> {
                                    CommonLog.info(PaymentMapper::class.java, "map regional refund data for canada region")
                                    (apiData as CanadaRegionalData).let { canada ->
                                        transactionInfo.accountSelection = canada.accountType?.name
                                        // The reversal STAN comes from the helper's retries value,
                                        // and the plain STAN comes from its sequence value. Both
                                        // are null when securePayHelper is absent.
                                        transactionInfo.reversalStan = canada.securePayHelper?.retries
                                        transactionInfo.reversalMac = canada.reversalMac
                                        transactionInfo.reversalMacKsn = canada.reversalMacKsn
                                        transactionInfo.reversalStanRefNum = canada.reversalStanRefNum
                                        transactionInfo.stan = canada.securePayHelper?.sequence
                                        paymentCard?.transactionData?.mac = canada.mac
                                        paymentCard?.transactionData?.macKsn = canada.macKsn
                                        paymentCard?.transactionNo = canada.transactionNo
                                    }
                                }
                                // For NEXO, TransactionInfoFiller receives the whole refund
                                // request, the card and the reconciliation id read through the
                                // context. The same three-step fill is repeated for swipe and
                                // manual entry below.
                                Region.NEXO -> {
                                    val reconciliationString = SecurePayHelper.getReconciliationId(ctx)
                                    TransactionInfoFiller.fillTransactionInfo(it, transactionInfo, paymentCard, reconciliationString)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    is Swipe -> {
                        CommonLog.info(PaymentMapper::class.java, "refundRequest for payment method swipe")
                        // A swipe only fills TransactionInfo for the NEXO region. A swipe from any
                        // other region sends the card with an empty TransactionInfo.
                        paymentCard = PaymentMapper.createSwipeCardData(merchant, processingState, TransactionType.CREDIT)
                        processingState.emvData?.let { apiData ->
                            if (apiData.region == Region.NEXO) {
                                val reconciliationString = SecurePayHelper.getReconciliationId(ctx)
                                TransactionInfoFiller.fillTransactionInfo(it, transactionInfo, paymentCard, reconciliationString)
                            }
                        }
                    }
                    is ManualEntry -> {
                        CommonLog.info(PaymentMapper::class.java, "refundRequest for payment method manual entry")
                        // Manual entry passes the transaction type as a named argument because
                        // this builder takes the processing state before the merchant.
                        paymentCard = PaymentMapper.createManualCardData(processingState, merchant, transactionType = TransactionType.CREDIT)
                        processingState.emvData?.let { apiData ->
                            if (apiData.region == Region.NEXO) {
                                val reconciliationString = SecurePayHelper.getReconciliationId(ctx)
                                TransactionInfoFiller.fillTransactionInfo(it, transactionInfo, paymentCard, reconciliationString)
                            }
                        }
                    }
                    else -> paymentCard = null
                }
                val authResult = it.authResult
                val refund: Refund?
                if (authResult != null) {
                    refund = PaymentConverter2.toCoreRefund(authResult)
                }
                else {
                    refund = null
                }
                val refundEntity = refund ?: Refund()
                // The refund amount adds taxTotal to the base amount, treating null as zero. For
                // example, an amount of 1000 with taxTotal 150 gives 1150, and the same amount
                // with taxTotal null gives 1000.
                refundEntity.amount = (it.amount) + (it.taxTotal ?: 0L)
                refundEntity.paymentId = it.v3Payment.id
                refundEntity.employeeId = employee.id
                // The fee total is written into taxAmount, and the cashback total and the cancel
                // reason are copied across unchanged.
                refundEntity.taxAmount = it.feeTotal
                refundEntity.tipAmount = it.taxTotal
                refundEntity.cashbackAmount = it.cashbackTotal
                refundEntity.additionalCharges = PaymentConverter2.toCoreAdditionalCharges(it.v3Payment.additionalCharges)
                refundEntity.reason = it.cancelReason

                // The offline flag of the refund request becomes the adjustment flag of the
                // reversal. The possibly null card and the possibly empty TransactionInfo are
                // attached as built above.
                val reversalRequest = ReversalRequest(refundEntity)
                reversalRequest.adjustment = it.offline
                reversalRequest.transactionInfo = transactionInfo
                reversalRequest.card = paymentCard
                reversalRequest
            }
        }

    /**
     * Authorizes a payment in the cloud and returns an APPROVED event built from the response. Any
     * exception is routed to mapPaymentError. That call may return a DECLINED event or rethrow, so
     * callers must handle both results and thrown exceptions.
     */
    suspend fun processPayment(
        reference: String,
        authRequestParam: AuthRequestParam,
        settings: TransactionSettings?
    ) : AuthResponseEvent {
        try {
            CommonLog.info(this::class.java, "Create Payment request and call cloud endpoint with paymentId: ${authRequestParam.authRequest.paymentId}")
            // Builds the core Payment from the auth request, merchant, regional rules, the
            // optional transaction settings and terminal parameters.
            val inputPayment = PaymentMapper.createPayment(authRequestParam.authRequest, authRequestParam.merchant, authRequestParam.regionalPaymentRules, settings, authRequestParam.terminalParams)

            // When the auth request carries a language code, it is written to both the language
            // indicator and the transaction locale. Otherwise both keep whatever PaymentMapper
            // set.
            authRequestParam.authRequest.languageCode?.let { languageCode ->
                inputPayment.transactionInfo.let { transactionInfo ->
                    transactionInfo.languageIndicator = languageCode
                    transactionInfo.transactionLocale = languageCode
                }
            }

            // A transaction number is taken from localDataSource only when the card has none,
            // whether null or empty. If the payment has no card at all, the safe call leaves
            // nothing to assign.
            val transNo = inputPayment.card?.transactionNo
            if (transNo.isNullOrEmpty()) {
                inputPayment.card?.transactionNo = localDataSource.getTransactionNo()
            }

            // The employee id is sent as the account id. The testing flag is stored in the request
            // and also passed separately to makePayment.
            val paymentRequest = PaymentRequest(
                accountId = authRequestParam.employee.id,
                payment = inputPayment,
                orderId = authRequestParam.authRequest.orderId,
                testing = authRequestParam.authRequest.isTesting
            )
            // The session token is read just before the call, so each payment uses the holder's
            // current value.
            val sessionToken = sessionProvider.getCardData()
            val response = paymentApi.makePayment(sessionToken, paymentRequest.testing, reference, paymentRequest)
            DebugLog.log(this::class.java, "Received response for payment ID : %s", inputPayment.id)

            // The raw response is mapped twice: once into a payment result, and once, together
            // with the request's payment and client data, into the AuthResponse inside the
            // APPROVED event.
            val paymentResult = responseMapper.toPaymentResult(response)
            return AuthResponseEvent(
                EventType.APPROVED,
                PaymentMapper.toAuthResponse(response.payment, paymentRequest.payment, response.clientData, paymentResult)
            )
        } catch (t: Exception) {
            CommonLog.error(this::class.java, t, "Exception or error occurred while processing payment with paymentId: ${authRequestParam.authRequest.paymentId}")
            // The payment is rebuilt here because the one from the try block is out of scope. It
            // is built with null settings and without the language or transaction-number changes
            // made above.
            val inputPayment = PaymentMapper.createPayment(authRequestParam.authRequest, authRequestParam.merchant, authRequestParam.regionalPaymentRules, null, authRequestParam.terminalParams)
            return mapPaymentError(authRequestParam, inputPayment, t)
        }
    }

    /**
     * Submits a credit to card and maps the reply with PaymentMapper.toCreditResult. Failures are
     * handed to mapCreditError with the credit's id and amount, which either returns an NA
     * CreditResponse2 or rethrows.
     */
    suspend fun processCredit(
        creditRequest: CreditRequest2,
        employee: Employee2,
        merchant: Merchant2,
        clientExtraData: Map<String, String>
    ) : CreditResponse2 {
        try {
            DebugLog.log(this::class.java, "create credit request and call creditToCard api with Id: ${creditRequest.paymentId}")
            // The client extra data map is passed through to the mapper unchanged.
            val request = PaymentMapper.toCreditRequest(creditRequest, employee, merchant, clientExtraData)
            val sessionToken = sessionProvider.getCardData()
            val response = paymentApi.submitCredit(sessionToken, request)
            return PaymentMapper.toCreditResult(response)
        } catch (t: Exception) {
            CommonLog.error(this::class.java, t, "Exception or error occurred while processing credit with Id: ${creditRequest.paymentId}")
            return mapCreditError(creditRequest.paymentId, creditRequest.amount, t)
        }
    }

    /**
     * Voids first through the local gateway. A non-null local result is returned as is, and only a
     * null result triggers the cloud call.
     */
    suspend fun voidPayment(
        reference: String,
        voidRequest: VoidRequest2,
        employee: Employee2
    ) : VoidResponse {
        val result = localDataSource.voidPayment(employee, voidRequest)
        return result ?: voidPaymentRemote(reference, employee, voidRequest)
    }

    /**
     * Never throws for ordinary exceptions. Success or failure of the cloud void is reported only
     * through the boolean in the returned VoidResponse, which echoes the order id, payment id and
     * reason name.
     */
    private suspend fun voidPaymentRemote(
        reference: String,
        employee: Employee2,
        voidRequest: VoidRequest2
    ) : VoidResponse {
        return try {
            val sessionToken = sessionProvider.getCardData()
            // The void reason enum is sent by its name, and the employee id serves as the account
            // id.
            val id = VoidPaymentRequest(accountId = employee.id, orderId = voidRequest.orderId, paymentId = voidRequest.paymentId, reason = voidRequest.reason.name)
            paymentApi.voidPayment(sessionToken, reference, id)
            // The API response is not inspected. Reaching this line without an exception is what
            // counts as a successful void.
            VoidResponse(voidRequest.orderId, voidRequest.paymentId, voidRequest.reason.name, true)
        } catch (e: Exception) {
            CommonLog.error(this::class.java, e, "Exception or error occurred while processing void with Id: ${voidRequest.paymentId}")
            VoidResponse(voidRequest.orderId, voidRequest.paymentId, voidRequest.reason.name, false)
        }
    }

    /**
     * Returns true only when the error response carries a gateway container whose hex content,
     * parsed as BER-TLV, includes tag 0x8a with a value length of 2. A null client data or a null
     * container gives false.
     */
    private fun hasGatewayContainerTag(errorResponse: PaymentErrorResponse): Boolean {
        val clientData = errorResponse.response.clientData
        if (clientData?.gwContainer != null) {
            val container = errorResponse.response.clientData?.gwContainer
            // The container is a hex string: it is converted to bytes before TLV parsing. A
            // missing tag 0x8a also yields false through the null-safe length check.
            val tlvList = BerTlv.parse(Type.hexStringToByteArray(container))
            return tlvList.getTlv(0x8a)?.length == 2
        }
        return false
    }

    /**
     * Turns a refund failure into a RefundResponse with status NA, or rethrows. HTTP 503 and 504
     * are rethrown as is. An unknown host becomes a TerminalException, and other network errors
     * become a PaymentRequestException. Any other HTTP error returns the response carrying the
     * parsed gateway details, and any other exception returns it with only the exception's
     * message.
     */
    private fun mapRefundError(e: Throwable, refundRequest: RefundRequest, employee: Employee2): RefundResponse {
        DebugLog.log(this::class.java, "Map error response and create refund response")
        // The Refund attached to every error response is rebuilt from the request fields, not
        // taken from the request that was sent. It therefore has no tax-added amount and no
        // auth-result data.
        val refund = Refund()
        refund.amount = refundRequest.amount
        refund.cashbackAmount = refundRequest.cashbackTotal
        refund.externalReferenceId = refundRequest.reference
        refund.paymentId = refundRequest.v3Payment.id
        refund.taxAmount = refundRequest.feeTotal
        refund.taxableAmounts = refundRequest.taxRates
        refund.employeeId = employee.id
        refund.tipAmount = refundRequest.taxTotal
        refund.additionalCharges = PaymentConverter2.toCoreAdditionalCharges(refundRequest.v3Payment.additionalCharges)

        val formatModelResponse = RefundResponse(
            refundRequest.v3Payment.id,
            PaymentStatus.NA
        )
        formatModelResponse.refund = refund
        when (e) {
            is HttpException -> {
                // 503 and 504 escape this mapper and also refund(), because the exception thrown
                // here is outside refund's try block.
                if (e.code() == 503 || e.code() == 504) { // propagate this error
                    throw e
                }

                // The error body can only be read once, so the text is captured before parsing and
                // reused in the fallback branch.
                val text = e.response()?.errorBody()?.string()
                try {
                    // This mapper and mapCreditError use a default ObjectMapper, while
                    // mapPaymentError disables FAIL_ON_UNKNOWN_PROPERTIES. Here an unexpected JSON
                    // field throws and drops into the fallback branch.
                    val errorJson = ObjectMapper().readValue(text, PaymentErrorResponse::class.java)
                    // When the container lacks a two-byte tag 0x8a, the fixed result code "05" is
                    // supplied. When the tag is present, the code is left null and the container
                    // itself is forwarded.
                    val gwContainer = if (!hasGatewayContainerTag(errorJson)) {
                        "05"
                    } else {
                        null
                    }
                    val clientData = ClientData(
                        gatewayResultCode = gwContainer,
                        gatewayContainer = errorJson.response.clientData?.gwContainer,
                        gatewayResultAdditionalDetail = errorJson.response.clientData?.gwResultAdditionalDetail
                    )
                    val extra = AuthResponse.CardData.CardExtra(
                        errorJson.response.extra?.iccContainer,
                        null,
                        errorJson.response.extra?.authorizingNetworkName
                    )
                    // The message prefers the display-print content, then the extra response
                    // message, then the top-level message, taking the first non-null value.
                    val message = errorJson.response.clientData?.displayMessage?.displayPrintMessage?.content ?: errorJson.response.extra?.responseMessage ?: errorJson.response.message
                    // A missing gateway result defaults to the ERROR name. valueOf throws if the
                    // name has no matching GatewayResult2 constant, which sends control to the
                    // fallback branch.
                    val gatewayResult = errorJson.response.gatewayResult ?: GatewayResult.ERROR.name
                    formatModelResponse.status = clientData
                    formatModelResponse.note = message
                    formatModelResponse.listener = AuthResponse.CardData.GatewayResult2.valueOf(gatewayResult)

                    return formatModelResponse
                } catch (ex: Throwable) {
                    // In the fallback branch, only the top-level "message" field of the raw body
                    // is used. The status, listener and other fields keep their defaults.
                    CommonLog.error(this::class.java, ex, "Failed to deserialize Refund Response with id: ${refundRequest.v3Payment.id}")
                    formatModelResponse.note = JSONObject(text).getString("message")

                    return formatModelResponse
                }
            }
            else -> {
                // Network errors are split by whether the failure, or its direct cause, is an
                // UnknownHostException. Only those two levels are checked, not deeper causes.
                if (CommonLog.isNetworkError(e)) {
                    if (e is UnknownHostException || e.cause is UnknownHostException) {
                        val errorCode = ErrorCode2.xC4_OFFLINE_NOT_SUPPORTED_CARD_TYPE
                        throw TerminalException(errorCode.code, errorCode.message)
                    } else {
                        // Other network failures produce a localized message that embeds the
                        // offline reason string into the generic transaction-failed template.
                        val message = context.getString(
                            R.string.transaction_failed_reason_args,
                            context.getString(R.string.pay_failure_reason_offline)
                        )
                        throw PaymentRequestException(message)
                    }
                }
                // Non-network, non-HTTP exceptions are logged and returned as an NA response
                // carrying the localized exception message.
                CommonLog.error(this::class.java, e, "Unknown error while refunding payment for id: ${refundRequest.v3Payment.id}")
                formatModelResponse.note = e.localizedMessage
            }
        }
        return formatModelResponse
    }

    /**
     * Maps an authorization failure into a DECLINED AuthResponseEvent, or rethrows. It follows the
     * same branches as mapRefundError, but every network error becomes a PaymentRequestException
     * carrying request details, and unknown non-HTTP errors get the xFF_NOT_DEFINED message.
     */
    private fun mapPaymentError(authRequestParam: AuthRequestParam, payment: Payment, e: Throwable) : AuthResponseEvent {
        val id = authRequestParam.authRequest.paymentId
        CommonLog.error(javaClass, "Map error response and create auth response event for paymentId: $id")
        val amount = authRequestParam.authRequest.amount
        when (e) {
            is HttpException -> {
                if (e.code() == 503 || e.code() == 504) { // propagate this error
                    throw e
                }

                val text = e.response()?.errorBody()?.string()
                try {
                    // Unknown JSON properties are ignored here, so extra fields in the error body
                    // do not force the fallback path.
                    val errorJson = ObjectMapper()
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                        .readValue(text, PaymentErrorResponse::class.java)
                    val gwContainer = if (!hasGatewayContainerTag(errorJson)) {
                       "05"
                    } else {
                        null
                    }
                    val clientData = ClientData(
                        gatewayResultCode = gwContainer,
                        gatewayContainer = errorJson.response.clientData?.gwContainer,
                        gatewayResultAdditionalDetail = errorJson.response.clientData?.gwResultAdditionalDetail
                    )
                    val extra = AuthResponse.CardData.CardExtra(
                        errorJson.response.extra?.iccContainer,
                        null,
                        errorJson.response.extra?.authorizingNetworkName
                    )

                    val referenceId = errorJson.response.extra?.referenceId
                    val amexSeNumber = errorJson.response.extra?.amexSeNumber
                    // The gateway result string must match a GatewayResult2 constant name.
                    // Otherwise valueOf throws, and the fallback branch builds a response without
                    // card data.
                    val gatewayResult = errorJson.response.gatewayResult ?: GatewayResult.ERROR.name
                    val cardData = AuthResponse.CardData(
                        cardType = authRequestParam.authRequest.paymentMethodInfo.cardType,
                        cvmResult = errorJson.response.extra?.cvmResult,
                        gatewayResult = AuthResponse.CardData.GatewayResult2.valueOf(gatewayResult),
                        extra = extra
                    )
                    val message = errorJson.response.clientData?.displayMessage?.displayPrintMessage?.content ?: errorJson.response.extra?.responseMessage ?: errorJson.response.message
                    // The payment record is derived from the rebuilt payment and the employee id,
                    // so the declined response carries a record even though the cloud rejected it.
                    val transaction = PaymentView(payment)
                    val record = PaymentRecordMapper.fromPayment(transaction, authRequestParam.employee.id).record
                    val authResponse = AuthResponse(
                        paymentId = id,
                        amount =  amount,
                        status =  PaymentStatus.NA,
                        cardData = cardData,
                        responseDetails = clientData,
                        paymentRecord = record,
                        payment = payment,
                        message = message,
                        authRequestParam = authRequestParam
                    )
                    return AuthResponseEvent(EventType.DECLINED, authResponse)
                } catch (ex: Throwable) {
                    CommonLog.error(this::class.java, ex, "Failed to deserialize Payment Response for paymentId: $id")
                    // In the fallback branch, card data, response details and the payment record
                    // are null. Only the raw "message" field, the payment and the original
                    // parameters are returned.
                    val message = JSONObject(text).getString("message")
                    val authResponse = AuthResponse(
                        paymentId =  id,
                        amount =  amount,
                        status =  PaymentStatus.NA,
                        cardData = null,
                        responseDetails = null,
                        paymentRecord = null,
                        message = message,
                        payment = payment,
                        authRequestParam = authRequestParam
                    )
                    return AuthResponseEvent(EventType.DECLINED, authResponse)
                }
            }
            else -> {
                // Network failures are not returned as declines. They are thrown so the caller
                // sees the offline message, along with details that include the card type, order
                // id and payment.
                if (CommonLog.isNetworkError(e)) {
                    val message = context.getString(
                        R.string.transaction_failed_reason_args,
                        context.getString(R.string.pay_failure_reason_offline)
                    )
                    val exception = PaymentRequestException(message)
                    exception.details = PaymentRequestException.RequestDetails(
                        authRequestParam.authRequest.paymentMethodInfo.cardType,
                        authRequestParam.authRequest.orderId,
                        null,
                        payment
                    )
                    throw exception
                } else {
                    // Any other exception, such as a mapping error inside the try block of
                    // processPayment, ends as a DECLINED event with status NA and no card data.
                    CommonLog.error(this::class.java, e, "Unknown error while authorize payment for paymentId: $id")
                    val message = ErrorCode2.xFF_NOT_DEFINED.message
                    val authResponse = AuthResponse(
                        paymentId =  id,
                        amount =  amount,
                        status =  PaymentStatus.NA,
                        cardData = null,
                        responseDetails = null,
                        paymentRecord = null,
                        message = message,
                        payment = payment,
                        authRequestParam = authRequestParam
                    )
                    return AuthResponseEvent(EventType.DECLINED, authResponse)
                }
            }
        }
    }

    /**
     * Maps a credit failure into a CreditResponse2 with state NA and an error message, or
     * rethrows. 503 and 504 are rethrown unchanged, and network errors are thrown as a plain
     * Exception with a localized transport message.
     */
    private fun mapCreditError(id: String, amount: Long, e: Throwable) : CreditResponse2 {
        CommonLog.error(javaClass, "Map error response and create credit response with id: $id")
        when (e) {
            is HttpException -> {
                if (e.code() == 503 || e.code() == 504) { // propagate this error
                    throw e
                }

                val text = e.response()?.errorBody()?.string()
                try {
                    // The message follows the same order of preference as the payment and refund
                    // mappers: display-print content first, then the extra response message, then
                    // the top-level message.
                    val errorJson = ObjectMapper().readValue(text, PaymentErrorResponse::class.java)
                    val message = errorJson.response.clientData?.displayMessage?.displayPrintMessage?.content ?: errorJson.response.extra?.responseMessage ?: errorJson.response.message
                    return CreditResponse2(id = id, amount = amount, state = PaymentStatus.NA, errorMessage = message)
                } catch (ex: Throwable) {
                    CommonLog.error(this::class.java, ex, "Failed to deserialize Credit Response with id: $id")
                    val message = JSONObject(text).getString("message")
                    return CreditResponse2(id = id, amount = amount, state = PaymentStatus.NA, errorMessage = message)
                }
            }
            else -> {
                if (CommonLog.isNetworkError(e)) {
                    val message = context.getString(R.string.transport_error_expected_network_exception)
                    // Unlike the payment and refund mappers, this path throws a plain Exception,
                    // so callers cannot distinguish it by type from other failures.
                    throw Exception(message)
                } else {
                    CommonLog.error(this::class.java, e, "Unknown error while authorize payment with id: $id")
                    return   CreditResponse2(id = id, amount = amount, state = PaymentStatus.NA, errorMessage = ErrorCode2.xFF_NOT_DEFINED.message)
                }
            }
        }
    }

    /**
     * Sends a refund built by reversalBuilder and maps the reply with
     * PaymentMapper.toRefundResponse. Any exception, including one raised while building the
     * request, goes to mapRefundError. That call can still throw for 503, 504 and network errors.
     */
    suspend fun refund(
        refundRequest: RefundRequest,
        employee: Employee2,
        merchant: Merchant2
    ): RefundResponse {
        return try {
            CommonLog.info(this::class.java, "create refundRequest & call refund api")
            val request = reversalBuilder(refundRequest, employee, merchant, context)
            val sessionToken = sessionProvider.getCardData()
            // The refund is posted under the merchant id and the payment id taken from the built
            // refund, which is the v3 payment id of the request.
            val response = paymentApi.refundPayment(
                sessionToken,
                merchant.id,
                request.refund.paymentId,
                request
            )

            PaymentMapper.toRefundResponse(response)
        } catch (ex : Exception) {
            mapRefundError(ex, refundRequest, employee)
        }
    }

    /**
     * Asks the cloud for a currency conversion rate for the given card BIN and base amount. Any
     * exception is swallowed and an empty DccRateResponse is returned, so callers must treat an
     * empty response as no rate available.
     */
    suspend fun fetchDccRate(cardBin: String, amount: Long): DccRateResponse {
        return try {
            CommonLog.info(this::class.java, "create dccRateRequest & call fetchDCC api")
            val dccRateRequest = DccRateRequest()
            dccRateRequest.baseAmount = amount
            dccRateRequest.cardBin = cardBin

            paymentApi.requestDccRate(dccRateRequest)
        } catch (ex: Exception) {
            DccRateResponse()
        }
    }

    /**
     * Tokenizes a card and maps the reply with PaymentMapper.mapTokenizeCardResponse. When the
     * request is marked as reviewed, the card is verified first. Every failure, including a failed
     * verification, is rethrown as a CancelledOrErrorException of kind ERROR.
     */
    suspend fun tokenizeCard(
        authHeader: String,
        acceptLanguage: String,
        request: TokenizeCardRequest2,
        employee: Employee2,
        merchant: Merchant2,
        clientExtraData: Map<String, String>
        ) : TokenizeCardResponse2 {
        return try {

            // Verification runs before tokenization. If it throws, tokenization is never
            // attempted, and the exception is caught by the catch block below.
            if (request.reviewed) {
                val sessionToken = sessionProvider.getCardData()
                verifyCard(sessionToken, request, merchant, clientExtraData)
            }

            CommonLog.info(this::class.java, "Create tokenize request and call tokenizeCard api")
            // A separate session token is fetched for the tokenize call. It is sent alongside the
            // caller's auth header and accept-language value.
            val sessionToken = sessionProvider.getCardData()
            val tokenRequest = PaymentMapper.toTokenizeCardRequest(merchant, request)
            val response = tokenApi.submitTokenizeCard(sessionToken, authHeader, acceptLanguage, tokenRequest)

            PaymentMapper.mapTokenizeCardResponse(response, request, merchant, clientExtraData)
        } catch (ex: Exception) {
            CommonLog.error(this::class.java, ex, "exception occurred while calling tokenizeCard api")
            // The error message is taken from the body of an HTTP failure only. A
            // CancelledOrErrorException coming from verifyCard is not an HttpException, so it is
            // rethrown with a null message.
            var errorJson: TokenizeCardErrorResponse? = null

            try {
                // A body that cannot be read as TokenizeCardErrorResponse is logged and ignored,
                // which also leaves the message null.
                if (ex is HttpException) {
                    val error = ex.response()?.errorBody()?.string()
                    errorJson = ObjectMapper().readValue(error, TokenizeCardErrorResponse::class.java)
                }
            } catch (ex: Exception) {
                CommonLog.error(this::class.java, ex, "Failed to deserialize Token Response")
            }

            throw CancelledOrErrorException(kind = CancelledOrErrorException.FailureKind.ERROR, message = errorJson?.error?.message)
        }
    }

    /**
     * Verifies a card through the tokenize endpoint of PaymentApi, using the given header and the
     * merchant id. The call completes normally only when the extracted result is SUCCESS. Any
     * other result, or any exception, is rethrown as a CancelledOrErrorException of kind ERROR.
     */
    suspend fun verifyCard(
        authHeader: String?,
        request: TokenizeCardRequest2,
        merchant: Merchant2,
        clientExtraData: Map<String, String>
    ) {
        try {
            CommonLog.info(this::class.java, "Create verify tokenize request and call verifyCard api")
            val verifyTokenRequest = PaymentMapper.toVerifyTokenRequest(merchant, request, clientExtraData)
            val resultEvent = paymentApi.tokenizeCard(authHeader, merchant.id, verifyTokenRequest)
            val result = PaymentMapper.extractResult(resultEvent)

            if (result != Result.SUCCESS) {
                CommonLog.error(this::class.java, "Failed to verify card.")
                // This exception is caught by the catch block below and replaced. Because it is
                // not an HttpException, the final exception's message is null rather than the text
                // given here.
                throw CancelledOrErrorException(kind = CancelledOrErrorException.FailureKind.ERROR, message = "Failed to verify card.")
            }
        } catch (ex: Exception) {
            CommonLog.error(this::class.java, ex, "exception occurred while calling verifyCard api")
            var errorJson: TokenizeCardErrorResponse? = null

            try {
                if (ex is HttpException) {
                    val error = ex.response()?.errorBody()?.string()
                    errorJson = ObjectMapper().readValue(error, TokenizeCardErrorResponse::class.java)
                }
            } catch (ex: Exception) {
                CommonLog.error(this::class.java, ex, "Failed to deserialize Token Response")
            }

            // The message is non-null only when an HTTP error body was parsed and contains an
            // error message.
            throw CancelledOrErrorException(kind = CancelledOrErrorException.FailureKind.ERROR, message = errorJson?.error?.message)
        }
    }
}
