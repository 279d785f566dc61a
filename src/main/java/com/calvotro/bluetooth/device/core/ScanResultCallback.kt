/*
 * Turns each scan result into a BluetoothDevice2 on the emitter, setting pairingConfirmed to
 * whether the advertised service UUIDs mark DFU mode. A scan failure ends the stream with a
 * ProtocolException.
 */
package com.calvotro.bluetooth.device.core

import com.calvotro.bluetooth.device.util.isDfuUUID
import com.calvotro.payment.error.ProtocolException
import com.calvotro.payment.model.BluetoothDevice2
import io.reactivex.ObservableEmitter
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult

internal class ScanResultCallback(private val emitter: ObservableEmitter<BluetoothDevice2>): ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val scanRecord = result.scanRecord
        // scanRecord may be null, so isDfuUUID receives a nullable list.
        val isDfu = scanRecord?.serviceUuids.isDfuUUID()
        if (!emitter.isDisposed) {
            // Each result is emitted as it arrives, so a device seen repeatedly is emitted
            // repeatedly.
            val deviceInfo = BluetoothDevice2(1, 1, result.device.address, result.device.name)
            deviceInfo.pairingConfirmed = isDfu
            emitter.onNext(deviceInfo)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        if (!emitter.isDisposed) emitter.onError(ProtocolException())
    }
}
