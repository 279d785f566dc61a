/*
 * Mutable kiosk settings record; picture switch speed defaults to 1, mode to 0.
 */
package com.telletro.frontpad.data.entity

data class MerchantSettingBean(
    var merchantId: String? = null,
    var kioskScreenPic: String? = null,
    var kioskPicSwitchSpeed: Int = 1,
    var kioskMode: Int = 0,
    var updateTime: Long = 0
)
