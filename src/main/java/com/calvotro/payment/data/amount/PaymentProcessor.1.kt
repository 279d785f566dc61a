package com.calvotro.payment.data.amount

import com.calvotro.common.log.CommonLog
import com.calvotro.common.payment.PaymentRecordMapper
import com.calvotro.common.payment.PaymentView
import com.calvotro.core.api.payments.Payment
import com.calvotro.payment.data.mapper.PaymentMapper
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.AuthChallengeEvent
import com.calvotro.payment.model.AuthRequestParam
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.ResultEvent
import com.calvotro.payment.model.StatusHolder
import com.calvotro.payment.domain.model.TerminalErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEmpty

class PaymentProcessor {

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

    class CancelHandlingLambda constructor(
        private val request: AuthRequestParam,
        private val repository: PaymentProcessor
    ) {
        suspend operator fun invoke(collector: FlowCollector<StatusHolder>) {
            try {
                // If the probe job fails, the scope cancels the emitting flows and its exception
                // reaches the catch below.
                coroutineScope {
                    // Runs alongside the payment flows and is cancelled once they have finished.
                    val probeJob: Job = launch(Dispatchers.Default) {
                        this@CancelHandlingLambda.repository.awaitCancellation()
                    }

                    // The authorization statuses are emitted in full before the payment flow
                    // starts, so collectors see them in that order.
                    collector.emitAll(
                        this@CancelHandlingLambda.repository.authorizationFlow(this@CancelHandlingLambda.request.authRequest)
                    )

                    // The offline authorization runs only when the payment flow finishes without
                    // emitting anything; if it emits even one status, the offline path is skipped.
                    collector.emitAll(this@CancelHandlingLambda.repository.paymentFlow(this@CancelHandlingLambda.request).onEmpty {
                        emitAll(this@CancelHandlingLambda.repository.offlineAuthFlow(this@CancelHandlingLambda.request))
                    })

                    // Without this cancel, coroutineScope would wait for the probe forever,
                    // because awaitCancellation keeps running until it is cancelled.
                    probeJob.cancelAndJoin()
                }
            } catch (ex: Exception) {
                // On a cancel, the payment built so far is attached to the exception before it is rethrown.
                if (ex is TerminalException) {
                    // Only a TerminalException carrying the cancelled code gets a payment context;
                    // any other exception, including other terminal codes, is rethrown unchanged.
                    val mappableCode = TerminalErrorCode.x84_CANCELLED.code
                    if (ex.code == mappableCode) {
                        CommonLog.warn(
                            collector,
                            "Canceled while processing the transactions with paymentId : " + this@CancelHandlingLambda.request.authRequest.paymentId
                        )
                        val completedPayment: Payment = PaymentMapper.createPayment(
                            this@CancelHandlingLambda.request.authRequest,
                            this@CancelHandlingLambda.request.merchant,
                            this@CancelHandlingLambda.request.regionalPaymentRules,
                            this@CancelHandlingLambda.repository.transactionSettings,
                            this@CancelHandlingLambda.request.terminalParams
                        )
                        val paymentUtil: PaymentView = PaymentView(completedPayment)
                        val newPaymentDb: PaymentRecordMapper =
                            PaymentRecordMapper.fromPayment(
                                paymentUtil,
                                this@CancelHandlingLambda.request.employee.id
                            )
                        // The entry type is filled on the record after mapping, so the record and
                        // the payment attached to the exception agree on it.
                        PaymentMapper.fillEntryType(newPaymentDb.record, completedPayment)
                        ex.error = TerminalException.PaymentContext(
                            this@CancelHandlingLambda.request.authRequest.paymentMethodInfo.cardType,
                            this@CancelHandlingLambda.request.authRequest.orderId,
                            newPaymentDb.getRecord(),
                            completedPayment
                        )
                    }
                }
                // Rethrown in every case, so callers still see the failure; the catch only
                // enriches a cancel and never swallows it.
                throw ex
            }
        }
    }
}
