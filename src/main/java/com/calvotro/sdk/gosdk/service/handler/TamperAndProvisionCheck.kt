/*
 * Decides whether a freshly read device state lets the reader be used, and completes when it does.
 * A tampered reader, or one whose signing state is NOT_PROVISIONED, is disconnected first and then
 * fails with a matching ReaderError. Tamper is checked first, so a reader in both states reports
 * READER_TAMPERED.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.core.domain.model.ReaderError
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2
import com.calvotro.sdk.v3.payment.client.model.DeviceState
import com.calvotro.sdk.v3.payment.client.model.SigningState
import io.reactivex.Completable
import io.reactivex.CompletableSource
import timber.log.Timber

internal class TamperAndProvisionCheck(
  private val readerInfo: DeviceInfo2,
  private val manager: CloverReaderManagerImpl
) : (DeviceInfo2) -> CompletableSource {
  override fun invoke(deviceInfo: DeviceInfo2): CompletableSource {
    Timber.d("Check device status.")
    // Only the constructor's device info is read here, and only to log that test payment keys are
    // installed when keyStatus is "0".
    if (readerInfo.keyStatus.equals("0")) {
      Timber.i("${readerInfo.serialNumber} INSTALLED PAYMENT KEYS - TEST")
    }
    return when {
      deviceInfo.deviceState == DeviceState.TAMPER_DETECTED -> {
        // Items from the disconnect are ignored and its errors are swallowed, so the subscriber
        // always gets the ReaderError below.
        manager.disconnect().ignoreElements().onErrorComplete().andThen(
          Completable.error(
            ReaderError(
              ReaderError.ErrorType.READER_TAMPERED,
              "Reader is Tampered."
            )
          )
        )
      }
      deviceInfo.signingState == SigningState.NOT_PROVISIONED -> {
        manager.disconnect().ignoreElements().onErrorComplete().andThen(
          Completable.error(
            ReaderError(
              ReaderError.ErrorType.READER_NOT_PROVISIONED,
              "Reader is not Provisioned."
            )
          )
        )
      }
      else -> {
        Completable.complete()
      }
    }
  }
}
