/*
 * Injectable class constructed from the payment service, with no members.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentService
import javax.inject.Inject

class GetEmployeeMerchant @Inject constructor(
    paymentService: PaymentService
)
