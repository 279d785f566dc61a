/*
 * Describes a host device by merchantId and deviceIp, and deviceMac and deviceSn may be null.
 */
package com.telletro.frontpad.transfer.http.response

data class ResHostDeviceBean(
    var merchantId:String="",
    var deviceIp:String="",
    var deviceMac:String?="",
    var deviceSn:String?=""
)
