/*
 * Authorizes a payment and emits the response to the collector. It authorizes offline up front
 * when the mode is store-and-forward and the gateway reports the request offline capable, and
 * online otherwise. If authorization throws a request or network exception and the request is
 * offline capable, it falls back to offline. When the over-threshold prompt setting is on, it
 * first prompts through ThresholdEmitter and waits on the selection flow for the merchant's reply.
 * A CANCEL reply rejects with a TerminalException built from the request. Other exceptions, or
 * requests without offline capability, are rethrown unchanged.
 */
package com.calvotro.payment.data.amount

import com.calvotro.common.log.CommonLog
import com.calvotro.common.payment.PaymentRecordMapper
import com.calvotro.common.payment.PaymentView
import com.calvotro.payment.converter.PaymentConverter2
import com.calvotro.payment.data.amount.PaymentProcessor.OfflineAuthorizationFlow.OverThresholdFlow
import com.calvotro.payment.data.amount.PaymentProcessor.OfflineAuthorizationFlow.ThresholdEmitter
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.error.PaymentRequestException
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.PaymentMode
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.StatusHolder
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

internal class OfflineAuthorizationFlow(
    private val payment: AuthRequestParam,
    private val repository: PaymentProcessor,
) {

    suspend operator fun invoke(collector: FlowCollector<StatusHolder>) {
        try {
            // Online is the default here: any other offline mode, or a request the gateway deems
            // not offline capable, goes online even when the mode is store-and-forward.
            val authResponse = if (payment.offlineSettings.supportedOfflineMode == PaymentMode.STORE_N_FORWARD &&
                repository.transactionGateway.isOfflineCapable(
                    payment.authRequest,
                    payment.offlineSettings,
                    payment.terminalParams
                )
            ) {
                CommonLog.info(
                    collector,
                    "offline capable , hence authorizing offline" +
                        " with paymentId: ${payment.authRequest.paymentId}"
                )
                repository.authorizeOffline(payment)
            } else {
                CommonLog.info(
                    collector,
                    "authorizing online and paymentId: ${payment.authRequest.paymentId}"
                )
                repository.authorizeOnline(payment)
            }
            collector.emit(authResponse)
        } catch (exception: Exception) {
            val request = payment.authRequest
            if (exception is PaymentRequestException
                || exception is SocketException
                || exception is SocketTimeoutException
                || exception is UnknownHostException
                || exception is IOException
            ) {
                // The fallback asks for offline capability again and ignores the configured mode.
                // So a failed online attempt can still end in offline authorization when the mode
                // is not store-and-forward.
                val offlineCapable = repository.transactionGateway.isOfflineCapable(
                    request,
                    payment.offlineSettings,
                    payment.terminalParams
                )

                if (offlineCapable && payment.offlineSettings.offlinePaymentsOverPromptThreshold) {
                    // we are over offline threshold
                    val resultEvent =
                        OverThresholdFlow(
                            repository.selectionFlow.onSubscription {
                                // The prompt is sent inside onSubscription, so the selection flow
                                // is already listening before the merchant can answer. first()
                                // then suspends for the first event that OverThresholdFlow lets
                                // through.
                                ThresholdEmitter(collector)()
                            }
                        ).first()
                    // The safe cast treats a reply that is not a ResultEvent as agreement. Only an
                    // explicit CANCEL outcome takes the rejection branch.
                    if ((resultEvent as? ResultEvent)?.result == ResultEvent.Outcome.CANCEL) {
                        CommonLog.info(
                            collector,
                            "Merchant declined to take payment offline for event OVER_OFFLINE_THRESHOLD"
                        )
                        val offlineLimitThreshold = ErrorCode2.x67_OVER_OFFLINE_LIMIT_THRESHOLD

                        val terminalRequestException = TerminalException(
                            offlineLimitThreshold.code,
                            offlineLimitThreshold.message,
                        )

                        // No authorization succeeded, so the declined payment is rebuilt from the
                        // original request. It is mapped to a record with the employee id, and
                        // then to the SDK response.
                        val foedPayment = PaymentMapper.createPayment(
                            payment.authRequest,
                            payment.merchant,
                            payment.regionalPaymentRules,
                            repository.transactionSettings,
                            payment.terminalParams

                        )
                        val requestPayment =
                            PaymentRecordMapper.fromPayment(PaymentView(foedPayment), payment.employee.id)

                        val requestAuthResponse = PaymentConverter2.toSdkPayment(
                            payment.authRequest.orderId,
                            requestPayment
                        )

                        val transactionNo = payment.authRequest.transactionNo
                        transactionNo?.let {
                            requestAuthResponse.A().b(transactionNo)
                            requestAuthResponse.A().a(transactionNo)
                        }

                        // This context is attached as the exception's error. Whoever catches it
                        // gets the card type, order id, mapped record and rebuilt payment along
                        // with the error code.
                        val context =
                            TerminalException.PaymentContext(
                                payment.authRequest.paymentMethodInfo.cardType,
                                payment.authRequest.orderId,
                                requestPayment.record,
                                foedPayment
                            )
                        terminalRequestException.error = context
                        throw terminalRequestException
                    } else {
                        CommonLog.info(
                            collector,
                            "Merchant agreed to take payment offline for event OVER_OFFLINE_THRESHOLD"
                        )
                        val offlinePayment = repository.authorizeOffline(payment)
                        collector.emit(offlinePayment)
                    }
                } else if (offlineCapable) {
                    // The request is offline capable but prompting is off, so it is authorized
                    // offline without asking.
                    val offlinePayment = repository.authorizeOffline(payment)
                    collector.emit(offlinePayment)
                } else {
                    // The request is not offline capable, so the original request or network
                    // exception propagates unchanged.
                    throw exception
                }
            } else {
                throw exception
            }
        }
    }
}
