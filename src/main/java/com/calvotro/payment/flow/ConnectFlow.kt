/*
 * Wraps a blocking sequence in a Completable: sync state, load the current payment, then void that
 * payment through the gateway.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import io.reactivex.Completable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class ConnectFlow @Inject constructor(
        val connectService: PaymentService,
        val deviceRepository: PaymentGateway) {

    fun connect(): Completable {
        // Nothing runs until subscription; the subscribing thread blocks, and any thrown exception
        // becomes onError.
        return Completable.fromCallable {
            connectBlocking()
        }
    }

    private fun connectBlocking() {
        runBlocking {
            connectService.syncState()
            connectService.loadCurrentPayment()
                    .let {
                        deviceRepository.voidPayment(it)
                    }
        }
    }
}
