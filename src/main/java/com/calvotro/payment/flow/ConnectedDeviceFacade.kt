/*
 * Bridges the connector's Flow of connected devices to RxJava and merges each device's event
 * stream for the request, failing with BondingException if no device is ever emitted.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.PaymentDevice2
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.ProcessorPair
import com.calvotro.payment.model.TypedResult
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.rx2.asObservable

class ConnectedDeviceFacade @Inject constructor(
    val deviceService: PaymentDevice2,
    private val connectedDeviceSource: DeviceConnector
) {

    fun observeConnectedDevices(request: ProcessorPair): Observable<TypedResult> {
        return connectedDeviceSource.connectedDevices.asObservable()
            .switchIfEmpty(
                Observable.error { notConnectedError() }
            )
            .flatMap {
                deviceService.streamEvents(it, request)
            }
    }


    private fun notConnectedError(): Throwable {
        return BondingException()
    }
}
