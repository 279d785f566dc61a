/*
 * Receives reader status callbacks from the v3 payment client and turns them into CardReaderStatus
 * events on an RxJava emitter. Along the way it keeps the manager's teaLeaf device info,
 * readerStatus and forgetReader fields in step. The time mark passed in at construction is
 * subtracted from the moment a connected callback arrives, to log how long the Bluetooth
 * connection took.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.sdk.gosdk.payment.domain.model.CardReaderStatus
import com.calvotro.sdk.gosdk.service.converter.ConverterUtil
import com.calvotro.sdk.v3.payment.client.listener.ActivateDeviceListener
import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo
import io.reactivex.ObservableEmitter
import kotlin.time.TimeSource
import timber.log.Timber

class DeviceStatusListener(
  private val mk1: TimeSource.Monotonic.ValueTimeMark,
  private val manager: CloverReaderManagerImpl,
  private val emitter: ObservableEmitter<CardReaderStatus>
) : ActivateDeviceListener.Stub() {
  override fun onDeviceStatusChanged(deviceInfo: DeviceInfo2) {
    Timber.d("Clover card reader device status changed : $deviceInfo")
    val readerInfo = ConverterUtil.mapReaderInfo(deviceInfo)
    val cardReaderStatus = if (deviceInfo.isConnected) {
      val mk2 = TimeSource.Monotonic.markNow()
      Timber.d("[Connect-PERF] BT Conn: ${mk2 - mk1}")
      val oldDevice = manager.teaLeaf
      // A connected callback counts as a new connection when no device info is held or the held
      // one is not connected. Otherwise it is reported as a battery change, and only the battery
      // of the held info is updated.
      if (oldDevice == null || oldDevice.isConnected == false) {
        CardReaderStatus.Connected(readerInfo)
      } else {
        manager.teaLeaf?.setBattery(readerInfo.battery)
        CardReaderStatus.BatteryPercentChanged(readerInfo)
      }
    } else {
      manager.readerStatus = null
      // A disconnect of the reader stored in forgetReader is reported as Deleted once and the
      // field is cleared, so a later disconnect of that reader is reported as Disconnected.
      if (manager.forgetReader?.bluetoothIdentifier?.equals(readerInfo.bluetoothIdentifier) == true) {
        manager.forgetReader = null
        CardReaderStatus.Deleted(readerInfo)
      } else {
        CardReaderStatus.Disconnected(readerInfo)
      }
    }
    // Battery changes keep the held device info and only update its battery, so later callbacks
    // still see the earlier connection.
    if (cardReaderStatus !is CardReaderStatus.BatteryPercentChanged) {
      manager.teaLeaf = deviceInfo
    }
    if (emitter.isDisposed.not()) {
      emitter.onNext(cardReaderStatus)
    }
  }

  override fun onFailed(errorInfo: ErrorInfo) {
    Timber.d("Clover card reader device error : $errorInfo")
    manager.teaLeaf = null
    manager.readerStatus = null
    if (emitter.isDisposed.not()) {
      emitter.onError(Exception(errorInfo.message))
    }
  }
}
