package com.calvotro.sdk.gosdk.payment.domain.usecase.transactions

import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import com.calvotro.sdk.gosdk.core.domain.usecase.AuthorizedInteractor
import com.calvotro.sdk.gosdk.core.domain.utils.TextUtil
import com.calvotro.sdk.gosdk.model.SendReceiptErrorCode
import com.calvotro.sdk.gosdk.payment.domain.repository.TransactionRepository
import javax.inject.Inject

/**
 * Send the receipt to the provided email/phone number for the specified order id.
 *
 * Parameters:
 *
 * - orderId: unique id of the order
 * - email: email for the receipt (or null if not to be sent)
 * - phoneNo: phone number for the SMS content (or null if not to be sent)
 */
class SendReceipt @Inject constructor(
    employeeRepository: EmployeeRepository,
    val transactionRepository: TransactionRepository
) : AuthorizedInteractor<SendReceipt.Params, Unit>(employeeRepository) {

    data class Params(
        val orderId: String,
        val email: String? = null,
        val phoneNo: String? = null
    )

    override suspend fun doWork(params: Params) {
        // Check if parameters are valid
        if (params.email == null && params.phoneNo == null) {
            // At least one of email or phone is required. This check runs first, so it wins even
            // when orderId is also blank. The error carries the enum ordinal, so reordering
            // SendReceiptErrorCode changes the codes callers see.
            throw CloverGoError(SendReceiptErrorCode.INVALID_SEND_RECEIPT_REQUEST.ordinal)
        }
        if (params.orderId.trim().isEmpty()) {
            throw CloverGoError(SendReceiptErrorCode.EMPTY_ORDER_ID.ordinal)
        }
        /**
         * Each channel that is supplied is validated. Both may be set, and both are passed on.
         */
        if (params.email != null && !TextUtil.validateEmail(params.email)) {
            throw CloverGoError(SendReceiptErrorCode.INVALID_EMAIL_ADDRESS.ordinal)
        }
        if (params.phoneNo != null && !TextUtil.validatePhoneNumber(params.phoneNo)) {
            throw CloverGoError(SendReceiptErrorCode.INVALID_PHONE_NUMBER.ordinal)
        }
        /**
         * The token and merchant are fetched only after all checks pass, so bad input fails
         * without these calls.
         */
        val accessToken = accessToken
        val merchantId = merchant.id

        transactionRepository.sendReceipt(
            accessToken,
            merchantId,
            params.orderId,
            params.email,
            params.phoneNo
        )

    }
}
