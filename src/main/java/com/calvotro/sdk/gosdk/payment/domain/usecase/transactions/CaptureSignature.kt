/*
 * Sends a payment's signature strokes to the transaction repository, either for immediate capture
 * or into its queue, after rejecting a blank payment id. The shouldQueue flag in Params picks the
 * route and defaults to immediate capture.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.model.invalidPaymentId
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository

import javax.inject.Inject

class CaptureSignature @Inject constructor(
    employeeRepository: EmployeeRepository,
    private val transactionRepository: TransactionRepository
) : AuthorizedInteractor<CaptureSignature.Params, Unit>(employeeRepository) {

    /**
     * orderId may be null and is only passed on the queued route.
     */
    data class Params(
        val paymentId: String,
        val orderId: String?,
        val signatureStrokes: List<Array<IntArray>>,
        val shouldQueue: Boolean = false
    )

    override suspend fun doWork(params: Params) = with(params) {
        /**
         * trim() makes a whitespace-only id such as " " count as blank, so invalidPaymentId is
         * thrown before any repository call.
         */
        if (paymentId.trim().isEmpty()) {
            throw invalidPaymentId
        }

        /**
         * The queued call takes the employee id and order id but no access token, while the direct
         * capture takes the access token instead.
         */
        if (shouldQueue) {
            transactionRepository.queueSignature(merchant.id, employee.id, orderId, paymentId, signatureStrokes)
        } else {
            transactionRepository.captureSignature(accessToken, merchant.id, paymentId, signatureStrokes)
        }
    }
}
