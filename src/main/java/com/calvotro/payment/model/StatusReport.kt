/*
 * Builds a DeviceStatus from one status byte and a new SbFeatureSet for each report.
 */
package com.calvotro.payment.model

class StatusReport(statusByte: Byte) {
  val status: DeviceStatus = DeviceStatus(statusByte)
  val session: SbFeatureSet = SbFeatureSet()
}
