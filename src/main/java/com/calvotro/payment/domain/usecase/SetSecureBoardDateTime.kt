/*
 * Injectable class constructed from the device manager, the payment gateway and device operations,
 * declaring no members.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.model2.PaymentGateway
import javax.inject.Inject

class SetSecureBoardDateTime @Inject constructor(
    deviceManager: DeviceManager2,
    paymentGateway: PaymentGateway,
    deviceOperations: DeviceOperations
)
