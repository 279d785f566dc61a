/*
 * Use case that reports whether a reader is connected by delegating to DeviceConnectionChecker
 * with all five injected services.
 */
package com.calvotro.payment.domain.usecase

import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import com.calvotro.payment.model2.TokenService
import com.calvotro.payment.flow.DeviceConnectionChecker
import io.reactivex.Single
import javax.inject.Inject

class CheckForRKI @Inject constructor(
    private val deviceOperations: DeviceOperations,
    private val paymentService: PaymentService,
    private val paymentGateway: PaymentGateway,
    private val deviceManager: DeviceManager2,
    private val tokenService: TokenService
) {
    /**
     * A fresh checker is built on every invocation, so no checker state carries over between
     * checks; the Single comes straight from checkConnected.
     */
    operator fun invoke(): Single<Boolean> =
        DeviceConnectionChecker(deviceOperations, paymentService, paymentGateway, deviceManager, tokenService).checkConnected()
}
