/*
 * Turns device scan callbacks into an RxJava Observable of ReaderInfo. Each found device is
 * converted and emitted, and a failure ends the stream with an Exception that carries the error
 * message.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.service.converter.ConverterUtil
import com.calvotro.sdk.v3.payment.client.listener.IScanForDevicesListener
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import io.reactivex.ObservableEmitter

internal class ScanDevicesListener(
    private val emitter: ObservableEmitter<ReaderInfo>
) : IScanForDevicesListener.Stub() {
    override fun onDeviceFound(deviceInfo: DeviceInfo2) {
        // Devices found after disposal are dropped without being converted.
        if (!emitter.isDisposed) {
            val reader = ConverterUtil.mapReaderInfo(deviceInfo, true)
            emitter.onNext(reader)
        }
    }

    override fun onFailed(errorInfo: ErrorInfo) {
        if (!emitter.isDisposed) emitter.onError(Exception(errorInfo.errorMessage()))
    }
}
