/*
 * Fixed values for kiosk orders; the source label ends with the last four characters of the device
 * serial, so a serial ending in 1234 gives Kiosk(1234).
 */
package com.telletro.frontpad.data.constants

import com.telletro.frontpad.util.DeviceUtils

object OrderDefine {
    const val MENU_DEFAULT = "-1"

    fun getOrderSource() = "Kiosk(${DeviceUtils.getSN().takeLast(4)})"

    const val USER_ID = "sys_kiosk"

    const val USER_NAME = "sys_kiosk"

    const val PAY_METHOD: Short = 6

    const val PAY_METHOD_TITLE: String = "&_&_Swipe_Bank_Card"
}
