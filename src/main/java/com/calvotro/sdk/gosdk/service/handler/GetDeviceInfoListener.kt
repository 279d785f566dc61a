/*
 * Bridges the device-info callback into an RxJava Single. The first reported device is stored on
 * the manager as teaLeaf and then emitted, while an empty list or a failure ends the Single with
 * an error. Every emit is skipped once the subscriber has disposed.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.v3.payment.client.listener.DeviceInfoListener
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2
import io.reactivex.SingleEmitter
import timber.log.Timber

internal class GetDeviceInfoListener(
    private val manager: CloverReaderManagerImpl,
    private val emitter: SingleEmitter<DeviceInfo2>
) : DeviceInfoListener.Stub() {
    override fun onSuccess(readerInfoList: List<DeviceInfo2>) {
        Timber.d("getDeviceInfo : onSuccess")
        // An empty result is reported to the emitter as an error instead of being thrown here.
        val reader = readerInfoList.firstOrNull()
        if (reader == null) {
            if (!emitter.isDisposed) emitter.onError(NoSuchElementException("No device info reported"))
            return
        }
        // Set before the emit, so the manager already holds this device when the Single succeeds.
        manager.teaLeaf = reader
        if (!emitter.isDisposed) emitter.onSuccess(reader)
    }

    override fun onFailed(errorInfo: ErrorInfo2) {
        Timber.d("getDeviceInfo : onFailed : ${errorInfo.errorMessage()}")
        // Only the error message is kept, wrapped in a plain Exception.
        if (!emitter.isDisposed) emitter.onError(Exception(errorInfo.errorMessage()))
    }
}
