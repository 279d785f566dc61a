/*
 * Starts an SB firmware update from a ROM packaged in the app's raw resources instead of a
 * downloaded one. A JSON string resource is parsed into an OtaResponse, and its hash is paired
 * with the raw ROM bytes in a USER-flavor OtaInfo. The progress stream from the card reader device
 * manager's updateFirmware call for the C600_SB model is returned unchanged.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.data.network.model.OtaResponse
import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model.OtaInfo
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.sdk.gosdk.R
import com.google.gson.Gson
import io.reactivex.ObservableSource
import java.io.IOException
import timber.log.Timber

internal class BundledRomUpdater(
  private val manager: CloverReaderManagerImpl,
  private val device: DeviceHandle
) : (String) -> ObservableSource<out AidInfo.UpdateProgress> {
  override fun invoke(version: String): ObservableSource<out AidInfo.UpdateProgress> {
    Timber.w("Reader SB still on 565, forcing update")
    val info = Gson().fromJson(
      manager.context.getString(
        R.string.bundled_sb_update_info
      ), OtaResponse::class.java
    )
    Timber.d("Bundled Update Info: $info")
    val stream = manager.context.resources.openRawResource(R.raw.clover_rom_user_49_2020836)
    // If reading fails, the stream is still closed and rom becomes null, so the log below prints
    // false and the update call still runs with a null ROM.
    val rom = try {
      val data = stream.readBytes()
      stream.close()
      data
    } catch (e: IOException) {
      stream.close()
      Timber.e(e, "Error while reading bundled OTA rom")
      null
    }
    Timber.d("Bundled ROM loaded: ${rom?.isNotEmpty() == true}")
    return manager.cardReaderDeviceManager.updateFirmware(
      device,
      DeviceModel.C600_SB,
      OtaInfo(DeviceInfo2.BuildFlavor.USER, info.hash, rom)
    )
  }
}
