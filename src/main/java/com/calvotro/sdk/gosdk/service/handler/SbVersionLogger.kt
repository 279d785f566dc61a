/*
 * Logs and returns a reader's firmware version. The !! throws a NullPointerException when the
 * version is null.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.reader.model.ReaderDeviceInfo
import timber.log.Timber

internal object SbVersionLogger : (ReaderDeviceInfo) -> String {
  override fun invoke(deviceInfo: ReaderDeviceInfo): String {
    Timber.d("SB Version: ${deviceInfo.firmwareVersion}")
    return deviceInfo.firmwareVersion!!
  }
}
