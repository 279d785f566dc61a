package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.PaymentDevice2
import javax.inject.Inject

class OfferMerchantForce @Inject constructor(
    paymentDevice: PaymentDevice2
)
