package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceConnector
import com.calvotro.payment.error.DeviceConnectException
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import java.io.IOException
import javax.inject.Inject

/**
 * Checks if provided [DeviceConnector] can connect to a device or not.
 */
class ConnectionChecker @Inject constructor(val connector: DeviceConnector) {
    /**
     * Checks connection availability.
     * @return Single with true if connection has been established,
     * throws exception in case of an error.
     */
    fun checkConnected(): Single<Boolean> {
        // connect() runs inside runBlocking, so the subscribing thread is blocked until it
        // returns.
        return Single.fromCallable {
            runBlocking {
                try {
                    val connected = connector.connect()
                    // A refused connection and an IOException both surface as
                    // DeviceConnectException, so subscribers only ever see true or that error.
                    if (!connected) throw DeviceConnectException()
                    return@runBlocking true
                } catch (e: IOException) {
                    throw DeviceConnectException()
                }
            }
        }
    }
}
