package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.model.invalidPaymentId
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository
import javax.inject.Inject

/**
 * Create a note on a payment.
 *
 * Note: This operation is queued rather than performed immediately.
 *
 * Parameters:
 *
 * - orderId: unique id of the order to which the payment belongs
 * - paymentId: unique id of the payment concerned
 * - note: note to be saved as part of this payment
 */
class SetPaymentNote @Inject constructor(
    employeeRepository: EmployeeRepository,
    val transactionRepository: TransactionRepository
) : AuthorizedInteractor<SetPaymentNote.Params, Unit>(employeeRepository) {

    data class Params(
        val paymentId: String,
        val orderId: String,
        val note: String
    )

    override suspend fun doWork(params: Params) {
        /**
         * A whitespace-only paymentId is rejected. orderId and note are not checked, so blank
         * values are queued as given.
         */
        if (params.paymentId.trim().isEmpty()) throw invalidPaymentId
        val merchantId = merchant.id
        val employeeId = employee.id

        /**
         * The note is queued with the merchant and employee ids. No access token is fetched here.
         */
        transactionRepository.queuePaymentNote(
            merchantId,
            employeeId,
            params.orderId,
            params.paymentId,
            params.note
        )
    }
}
