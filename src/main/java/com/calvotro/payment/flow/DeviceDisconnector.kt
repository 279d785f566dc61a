package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import javax.inject.Inject

/**
 * Disconnects a device.
 */
class DeviceDisconnector @Inject internal constructor(
    val connector: DeviceConnector
) {
    /**
     * Disconnects previously connected device.
     */
    fun disconnect(): Completable =
        rxCompletable { connector.disconnect() }
}
