/*
 * Injectable class with a payment device constructor parameter and no body.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.PaymentDevice2 as PaymentDevice
import javax.inject.Inject

class DeviceConnectionStarter @Inject constructor(paymentDevice: PaymentDevice)
