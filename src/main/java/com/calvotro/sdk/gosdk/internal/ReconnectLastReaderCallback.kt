/*
 * When a BluetoothDeviceService is delivered, asks GoSdkImpl to connect the reader given at
 * construction; the service argument is not used.
 */
package com.calvotro.sdk.gosdk.internal

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.v3.payment.client.service.BluetoothDeviceService

internal class ReconnectLastReaderCallback(
    private val impl: GoSdkImpl,
    private val lastReader: ReaderInfo
) : (BluetoothDeviceService) -> Unit {
    override fun invoke(p1: BluetoothDeviceService) {
        impl.connectReader(lastReader)
    }
}
