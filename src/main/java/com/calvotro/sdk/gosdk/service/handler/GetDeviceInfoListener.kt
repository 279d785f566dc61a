package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.v3.payment.client.listener.DeviceInfoListener
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2
import io.reactivex.SingleEmitter
import timber.log.Timber

/**
 * Bridges the device-info callback into a Single, caching the first reported device on the manager
 * before emitting it.
 */
internal class GetDeviceInfoListener(
    private val manager: CloverReaderManagerImpl,
    private val emitter: SingleEmitter<DeviceInfo2>
) : DeviceInfoListener.Stub() {
    override fun onSuccess(readerInfoList: List<DeviceInfo2>) {
        Timber.d("getDeviceInfo : onSuccess")
        // first() throws NoSuchElementException on an empty list, so an empty result fails here
        // before anything is emitted.
        manager.teaLeaf = readerInfoList.first()
        if (!emitter.isDisposed) emitter.onSuccess(readerInfoList.first())
    }

    override fun onFailed(errorInfo: ErrorInfo2) {
        Timber.d("getDeviceInfo : onFailed : ${errorInfo.errorMessage()}")
        if (!emitter.isDisposed) emitter.onError(Exception(errorInfo.errorMessage()))
    }
}
