package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.PaymentDevice2
import javax.inject.Inject

class SelectAccount @Inject constructor(
    paymentDevice: PaymentDevice2,
    deviceManager: DeviceManager2
)
