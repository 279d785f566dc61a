package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import javax.inject.Inject

class ApplyDcc @Inject constructor(
    paymentDevice: PaymentDevice2,
    deviceManager: DeviceManager2,
    paymentGateway: PaymentGateway,
    tokenService: TokenService,
    paymentService: PaymentService
)
