package com.calvotro.payment.charge.flow

import com.calvotro.payment.model.ApprovedEvent
import com.calvotro.payment.model.BalanceInquiryResponse2
import com.calvotro.payment.model.CardSummary
import com.calvotro.payment.model.ClientData
import com.calvotro.payment.model.DeclinedResult
import com.calvotro.payment.model.EventType
import com.calvotro.payment.model.KernelConfig
import com.calvotro.payment.model.PaymentStatus
import com.calvotro.payment.model.TypedResult
import io.reactivex.ObservableSource

class TransactionServiceBinder(
    private val paymentService: AuthgrpcInitializer,
    private val uiNotifier: StepNavigator
) {

    /**
     * Maps a kernel config to its terminalParams, which may be null.
     */
    object ResultMapper : (KernelConfig) -> Any? {
        override fun invoke(p1: KernelConfig): Any? {
            return p1.terminalParams
        }
    }

    /**
     * The emitted value is ignored; each emission shows the card captured at construction.
     */
    class RequestSubmitter(private val owner: TransactionServiceBinder, private val request: CardSummary) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            return owner.uiNotifier.showCard(request)
        }
    }

    class ApprovalMapper(private val response: BalanceInquiryResponse2) : (TypedResult) -> TypedResult {
        override fun invoke(p1: TypedResult): TypedResult {
            // Only an APPROVED result code yields ApprovedEvent; every other code, including
            // unknown ones, becomes DeclinedResult wrapping the same balance response.
            return if (p1.resultCode == EventType.APPROVED)
            ApprovedEvent(response)
        else
            DeclinedResult(response)
        }
    }

    class TransactionFlow(private val owner: TransactionServiceBinder) : (BalanceInquiryResponse2) -> ObservableSource<TypedResult> {
        override fun invoke(p1: BalanceInquiryResponse2): ObservableSource<TypedResult> {
            // Throws NullPointerException when the response carries no clientData, so the payment
            // call is never made for such a response.
            return owner.paymentService.beginPayment(owner.buildRequest(PaymentStatus.NA, p1.clientData!!))
                .map(ApprovalMapper(p1))
        }
    }

    /**
     * Every value is a string: the enum name, clientData.toString() and "true"/"false", so the
     * receiver must parse them back. Example: status NA, flag false gives status="NA",
     * flag="false".
     */
    fun buildRequest(status: PaymentStatus, clientData: ClientData, flag: Boolean = false): Map<String, String> {
        return mapOf(
            "status" to status.name,
            "client_data" to clientData.toString(),
            "flag" to flag.toString()
        )
    }

    class ChainedRequestSubmitter(private val owner: TransactionServiceBinder, private val request: CardSummary) : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            return owner.uiNotifier.showCard(request)
        }
    }

    class ChainedApprovalMapper(private val response: BalanceInquiryResponse2) : (TypedResult) -> TypedResult {
        override fun invoke(p1: TypedResult): TypedResult {
            return if (p1.resultCode == EventType.APPROVED)
            ApprovedEvent(response)
        else
            DeclinedResult(response)
        }
    }

    class ChainedTransactionFlow(private val owner: TransactionServiceBinder) : (BalanceInquiryResponse2) -> ObservableSource<TypedResult> {
        override fun invoke(p1: BalanceInquiryResponse2): ObservableSource<TypedResult> {
            // Same as TransactionFlow: requests always go out with status NA and flag false.
            return owner.paymentService.beginPayment(owner.buildRequest(PaymentStatus.NA, p1.clientData!!))
                .map(ChainedApprovalMapper(p1))
        }
    }
}
