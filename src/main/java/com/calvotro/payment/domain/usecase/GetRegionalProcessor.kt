/*
 * Injectable class whose constructor takes a token service and a payment gateway, with no body.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.TokenService
import javax.inject.Inject

class GetRegionalProcessor @Inject constructor(
    tokenService: TokenService,
    paymentGateway: PaymentGateway
)
