/*
 * Adapts the manager's internalTransfer into a function that passes bytes through and returns the
 * reply.
 */
package com.calvotro.bluetooth.device.core

internal class InternalTransferReference(private val receiver: BleCardReaderDeviceManagerImpl): (ByteArray) -> ByteArray {
    override fun invoke(bytes: ByteArray) = receiver.internalTransfer(bytes)
}
