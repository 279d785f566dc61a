/*
 * Holds a device's app version details for an upload request. Every field has a default, so it can
 * be built with no arguments, and merchantId may also be null.
 */
package com.telletro.frontpad.transfer.http.request

data class ReqUploadDevicesAppVersionInfo(
    val appType: String = "7",
    val currentIp: String = "",
    val currentVersion: String = "1.0.2",
    val deviceName: String = "",
    val merchantId: String? = "",
    val serialNumber: String = ""
)
