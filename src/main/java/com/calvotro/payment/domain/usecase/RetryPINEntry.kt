package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import javax.inject.Inject

class RetryPINEntry @Inject constructor(
    deviceManager: DeviceManager2,
    paymentDevice: PaymentDevice2,
    paymentGateway: PaymentGateway,
    tokenService: TokenService,
    paymentService: PaymentService
)
