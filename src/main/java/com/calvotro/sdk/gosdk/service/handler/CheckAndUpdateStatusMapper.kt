/*
 * Turns each (device model, update progress) pair from a check-and-update stream into reader
 * status events. A completed C600 update leads to a new connection to the reader, and a completed
 * C600_SB update emits UpdateComplete and then Ready. Every other step becomes a single status
 * through translateState. The ReaderInfo given at construction is the one used for Ready,
 * Disconnected and the reconnect.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.DeviceModel
import com.calvotro.sdk.gosdk.core.domain.model.ReaderInfo
import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import io.reactivex.Observable
import io.reactivex.ObservableSource
import timber.log.Timber

internal class CheckAndUpdateStatusMapper(
  private val readerInfo: ReaderInfo,
  private val manager: CloverReaderManagerImpl
) : (Pair<DeviceModel, AidInfo.UpdateProgress>) -> ObservableSource<out CardReaderStatus> {
  override fun invoke(pair: Pair<DeviceModel, AidInfo.UpdateProgress>): ObservableSource<out CardReaderStatus> {
    val (updateType, progress) = pair
    Timber.d("updateType is $updateType  eventype is ${progress.step}")
    return when {
      // In this branch the manager's connection stream is returned instead of a status, so no
      // UpdateComplete is emitted for a finished C600 update.
      progress.step == AidInfo.UpdateStep.PROCESS_COMPLETED && updateType == DeviceModel.C600 -> {
        // Reconnect to the reader once its update is done; a reader in DFU mode has to be scanned for first
        if (readerInfo.isDfuMode) {
          manager.scanAndConnect(readerInfo)
        } else {
          manager.connect(readerInfo)
        }
      }
      // concatWith subscribes to the second source only after the first completes, so
      // UpdateComplete always comes before Ready.
      progress.step == AidInfo.UpdateStep.PROCESS_COMPLETED && updateType == DeviceModel.C600_SB ->
        Observable.just(progress.translateState(updateType)).concatWith(Observable.just(CardReaderStatus.Ready(readerInfo)))
      else -> Observable.just(progress.translateState(updateType))
    }
  }

  private fun AidInfo.UpdateProgress.translateState(updateType: DeviceModel): CardReaderStatus {
    // step!! throws a NullPointerException for a progress event with no step. Because this when is
    // used as an expression without an else, it must name every UpdateStep constant.
    return when (step!!) {
      AidInfo.UpdateStep.STARTING_PROCESS -> {
        CardReaderStatus.ResetInProgress(ReaderInfo.ReaderType.C600)
      }
      // Only this step depends on the model. C600 reports BLE firmware progress with the current
      // value, and any other model, such as C600_SB, reports SP firmware progress.
      AidInfo.UpdateStep.PROCESS_UPDATE -> {
        if (updateType == DeviceModel.C600) {
          CardReaderStatus.BleFirmwareUpdateInProgress(current)
        } else {
          CardReaderStatus.SpFirmwareUpdateInProgress(current)
        }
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
