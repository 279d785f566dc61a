/*
 * Injectable class that takes a payment gateway in its constructor and declares no members.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentGateway
import javax.inject.Inject

class FetchVasKeys @Inject constructor(
    paymentGateway: PaymentGateway
)
