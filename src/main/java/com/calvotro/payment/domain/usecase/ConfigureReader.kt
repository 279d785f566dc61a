/*
 * Declares an injectable class whose constructor takes device operations, the payment gateway, the
 * device manager and the payment service as plain parameters and that declares no members.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import javax.inject.Inject

class ConfigureReader @Inject constructor(
    deviceOperations: DeviceOperations,
    paymentGateway: PaymentGateway,
    deviceManager: DeviceManager2,
    paymentService: PaymentService
)
