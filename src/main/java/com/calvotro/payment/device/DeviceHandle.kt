package com.calvotro.payment.device

import com.calvotro.payment.model.DeviceInfo2

/**
 * Reference to a physical payment device.
 */
interface DeviceHandle {

    /**
     * Suspends while the exchange runs; a null input or null reply is allowed.
     */
    suspend fun transferData(bytes: ByteArray?): ByteArray?

    val deviceInfo: DeviceInfo2
}
