/*
 * Handles the strong-customer-authentication events of a US charge and logs each event it
 * receives. An online PIN request goes to the status manager, and a PIN retry goes to the session
 * manager. Both use the current shared amount and the charge kind taken from the request. A
 * chip-and-PIN demand or a contactless restart ends the stream with its own error code. Any other
 * event is passed on unchanged.
 */
package com.calvotro.payment.charge.flow.binder

import com.calvotro.payment.charge.flow.TransactionServiceBinder
import com.calvotro.common.log.CommonLog
import com.calvotro.payment.client.converter.PaymentConverter2
import com.calvotro.payment.error.TerminalException
import com.calvotro.payment.model.ErrorCode2
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.PinRequiredResult
import com.calvotro.payment.model.TypedResult
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2
import io.reactivex.Observable

internal class ScaEventHandler(
    private val processor: TransactionServiceBinder,
    private val chargeRequest: CaptureRequest2,
    private val pinRef: java.util.concurrent.atomic.AtomicReference<String>,
    private val amountRef: java.util.concurrent.atomic.AtomicLong,
    private val pinResultRef: java.util.concurrent.atomic.AtomicReference<PinRequiredResult>
) : (Any) -> Observable<*> {
    override fun invoke(result: Any): Observable<*> {
        val typedResult = result as TypedResult
        CommonLog.debug(processor, "SCA: USTransactionServiceBinder.normalChargeCard: Event is $typedResult")
        return when (typedResult.resultCode) {
            EventType.SCA_ONLINE_PIN -> {
                val baseService = processor.getStatusManager()
                baseService.handle(
                    chargeRequest,
                    amountRef.get(),
                    PaymentConverter2.toChargeKind(chargeRequest.chargeType)
                )
            }
            EventType.SCA_CHIP_AND_PIN -> {
                // Ending with an error stops this charge; the error code tells the caller that
                // chip-and-PIN is required.
                Observable.error<TypedResult>(TerminalException(ErrorCode2.xB3_SCA_CHIP_AND_PIN.code, ErrorCode2.xB3_SCA_CHIP_AND_PIN.message))
            }
            EventType.SCA_RESTART_CONTACTLESS_TX -> {
                Observable.error<TypedResult>(TerminalException(ErrorCode2.xB4_SCA_RESTART_CONTACTLESS_TX.code, ErrorCode2.xB4_SCA_RESTART_CONTACTLESS_TX.message))
            }
            EventType.RETRY_PIN_EVENT -> {
                val baseService = processor.getSessionManager()
                // The retry uses the PIN result stored when the PIN was first requested; if none
                // was stored, it gets null.
                baseService.retryPinRequest(
                    chargeRequest,
                    pinRef,
                    amountRef.get(),
                    PaymentConverter2.toChargeKind(chargeRequest.chargeType),
                    pinResultRef.get()
                )
            }
            else -> {
                // Events other than the SCA and retry events above are emitted unchanged.
                Observable.just(typedResult)
            }
        }
    }
}
