/*
 * Maps progress events of the forced SB firmware update to reader status events, and always
 * reports firmware progress as an SP update. A completed update emits UpdateComplete and then
 * Ready for the ReaderInfo given at construction. Every other step becomes a single status.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.model.AidInfo
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import io.reactivex.Observable
import io.reactivex.ObservableSource
import timber.log.Timber

internal class SbForceUpdateStatusMapper(private val readerInfo: ReaderInfo) :
  (AidInfo.UpdateProgress) -> ObservableSource<out CardReaderStatus> {
  override fun invoke(progress: AidInfo.UpdateProgress): ObservableSource<out CardReaderStatus> {
    Timber.d("SB Force Update eventType is ${progress.step}")
    return when {
      // concatWith keeps the order, so Ready is emitted only after UpdateComplete has been
      // delivered.
      progress.step == AidInfo.UpdateStep.PROCESS_COMPLETED ->
        Observable.just(progress.translateState()).concatWith(Observable.just(CardReaderStatus.Ready(readerInfo)))
      else -> Observable.just(progress.translateState())
    }
  }

  @Suppress("IMPLICIT_CAST_TO_ANY")
  private fun AidInfo.UpdateProgress.translateState(): CardReaderStatus {
    // A progress event with a null step throws a NullPointerException here instead of being
    // mapped.
    return when (step!!) {
      AidInfo.UpdateStep.STARTING_PROCESS -> {
        CardReaderStatus.ResetInProgress(ReaderInfo.ReaderType.C600)
      }
      // The current value is passed through unchanged as the SP firmware progress.
      AidInfo.UpdateStep.PROCESS_UPDATE -> {
        CardReaderStatus.SpFirmwareUpdateInProgress(current)
      }
      AidInfo.UpdateStep.PROCESS_COMPLETED -> {
        CardReaderStatus.UpdateComplete
      }
      AidInfo.UpdateStep.NO_UPDATE -> {
        CardReaderStatus.Ready(readerInfo = readerInfo)
      }
      AidInfo.UpdateStep.CONNECTING_DEVICE -> {
        CardReaderStatus.Connecting
      }
      AidInfo.UpdateStep.DISCONNECTING_DEVICE -> {
        CardReaderStatus.Disconnected(readerInfo = readerInfo)
      }
      AidInfo.UpdateStep.CHECKING_FOR_UPDATE -> {
        CardReaderStatus.CheckingForUpdate
      }
    }
  }
}
