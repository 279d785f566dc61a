/*
 * Forwards each byte array to the manager's internalTransfer and returns its reply.
 */
package com.calvotro.bluetooth.device.core

internal class BleDeviceTransferReference(private val receiver: BleCardReaderDeviceManagerImpl): (ByteArray) -> ByteArray {
    override fun invoke(bytes: ByteArray) = receiver.internalTransfer(bytes)
}
