package com.telletro.frontpad.transfer.http.request

/**
 * @Package:com.telletro.frontpad.transfer.http.request
 */
data class ReqUpgradeDetail(
    val appType: Int = 7,
    val appVersion: String = "1.0.2",
    val platform: Int = 1,
)
