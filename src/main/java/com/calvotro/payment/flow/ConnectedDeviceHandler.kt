package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model2.PaymentGateway
import com.calvotro.payment.model2.PaymentService
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * Handles the logic of processing on connected devices.
 */
class ConnectedDeviceHandler @Inject constructor(
    val processor: DeviceOperations,
    val repository: PaymentGateway,
    private val connector: DeviceConnector,
    val gateway: PaymentService
) {
    /**
     * Apply terminal config and transarmor key to connected devices.
     * @return Complete event that is produced after processing all connected devices,
     * or error state in case if no devices are found.
     */
    fun processConnectedDevices(): Completable {
        // Emitting no device turns into a BondingException instead of an empty completion, so
        // callers can tell "nothing to configure" apart from success.
        return connector.connectedDevices.asObservable()
            .switchIfEmpty(Observable.error(BondingException()))
            .flatMapCompletable { device ->
                runBlocking {
                    // Settings and the current payment are fetched again for every device, inside
                    // a blocking call on the thread that emitted it.
                    val config = repository.fetchSettings()
                    val employee = gateway.loadCurrentPayment()
                    processor.applyConfig(device, config, employee.transarmorKey)
                }
            }
    }
}
