/*
 * Tags each update progress event with the C600_SB model, giving the pair shape that
 * CheckAndUpdateStatusMapper takes.
 */
package com.calvotro.sdk.gosdk.service.handler

import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.DeviceModel

internal object SbModelPairer : (AidInfo.UpdateProgress) -> Pair<DeviceModel, AidInfo.UpdateProgress> {
  override fun invoke(progress: AidInfo.UpdateProgress): Pair<DeviceModel, AidInfo.UpdateProgress> {
    return DeviceModel.C600_SB to progress
  }
}
