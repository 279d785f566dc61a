package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import javax.inject.Inject

class ConfigureRKI @Inject constructor(
    deviceOperations: DeviceOperations,
    paymentService: PaymentService,
    paymentGateway: PaymentGateway,
    deviceManager: DeviceManager2,
    tokenService: TokenService
)
