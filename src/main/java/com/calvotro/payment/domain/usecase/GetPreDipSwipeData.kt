package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.PaymentDevice2
import javax.inject.Inject

class GetPreDipSwipeData @Inject constructor(
    deviceManager: DeviceManager2,
    paymentDevice: PaymentDevice2
)
