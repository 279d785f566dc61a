/*
 * Translates Nordic DFU listener events into AidInfo.UpdateProgress items on an RxJava emitter.
 * Connecting, starting, disconnecting and progress changes each emit a step. Completion emits
 * PROCESS_COMPLETED and then completes the stream, while an abort or an error ends it with an
 * UpdateException. Enabling DFU mode and validating firmware are only logged. Each emission checks
 * isDisposed first.
 */
package com.calvotro.bluetooth.device.core

import android.util.Log
import com.calvotro.payment.model.AidInfo
import io.reactivex.ObservableEmitter
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter

internal class DfuProgressCallbacks(
        private val manager: BleCardReaderDeviceManagerImpl,
        private val emitter: ObservableEmitter<AidInfo.UpdateProgress>) : DfuProgressListenerAdapter() {

    override fun onDeviceConnecting(deviceAddress: String) {
        Log.d(manager.TAG, "connecting to device")
        if (!emitter.isDisposed) emitter.onNext(AidInfo.UpdateProgress(AidInfo.UpdateStep.CONNECTING_DEVICE))
    }

    override fun onDfuProcessStarting(deviceAddress: String) {
        Log.d(manager.TAG, "starting dfu process")
        if (!emitter.isDisposed) emitter.onNext(AidInfo.UpdateProgress(AidInfo.UpdateStep.STARTING_PROCESS))
    }

    override fun onEnablingDfuMode(deviceAddress: String) {
        Log.d(manager.TAG, "Enabling Dfu Mode")
    }

    override fun onFirmwareValidating(deviceAddress: String) {
        Log.d(manager.TAG, "Validating Firmware")
    }

    override fun onDeviceDisconnecting(deviceAddress: String) {
        Log.d(manager.TAG, "Disconnecting Device")
        if (!emitter.isDisposed) emitter.onNext(AidInfo.UpdateProgress(AidInfo.UpdateStep.DISCONNECTING_DEVICE))
    }

    /**
     * The final step is emitted before onComplete, because a completed emitter ignores later
     * onNext calls.
     */
    override fun onDfuCompleted(deviceAddress: String) {
        Log.d(manager.TAG, "Dfu Completed")
        if (!emitter.isDisposed) {
            emitter.onNext(AidInfo.UpdateProgress(AidInfo.UpdateStep.PROCESS_COMPLETED))
            emitter.onComplete()
        }
    }

    /**
     * The library's percent is passed through together with the current and total parts, for
     * example 40 percent of part 1 of 2, and both speeds are only logged.
     */
    override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int, partsTotal: Int) {
        Log.d(manager.TAG, "Progress Changed -> percent:$percent, speed:$speed, avgSpeed:$avgSpeed,  part:$currentPart/$partsTotal")
        if (!emitter.isDisposed) emitter.onNext(AidInfo.UpdateProgress(AidInfo.UpdateStep.PROCESS_UPDATE, percent, currentPart, partsTotal))
    }

    override fun onDfuAborted(deviceAddress: String) {
        Log.d(manager.TAG, "dfu process aborted")
        if (!emitter.isDisposed) emitter.onError(AidInfo.UpdateException(AidInfo.UpdateFailureReason.ABORTED, "firmware upload has been canceled."))
    }

    /**
     * The numeric error and errorType are only logged, and only the message reaches the
     * UpdateException.
     */
    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String) {
        Log.d(manager.TAG, "dfu processing error-> $message ")
        if (!emitter.isDisposed) emitter.onError(AidInfo.UpdateException(AidInfo.UpdateFailureReason.PROCESSING_ERROR, message))
    }
}
