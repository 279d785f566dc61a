/*
 * Integer codes for app types and platforms; the app type codes are 1, 2, 3 and 7, so they are not
 * contiguous.
 */
package com.telletro.frontpad.data.constants

object UpgradeConstants {
    const val APP_TYPE_POS: Int = 1

    const val APP_TYPE_TAB: Int = 2

    const val APP_TYPE_KIOSK: Int = 3

    const val APP_TYPE_TABLE: Int = 7

    const val PLATFORM_ANDROID: Int = 1

    const val PLATFORM_IOS: Int = 2
}
