/*
 * The constants are compile-time Ints that are inlined where they are used. Each
 * getMessageCodeList call builds a new list of all nine codes in declaration order, and a newly
 * added constant is missing from that list until it is also added there.
 */
package com.telletro.frontpad.transfer.http

/**
 * Push codes of the long connection that MainService subscribes to.
 */
object MessageCode {
    const val MENU_UPDATE = 1010
    const val SHOP_SETTINGS_UPDATE = 1012
    const val ORDER_UPDATE = 1013
    const val LANGUAGE_UPDATE = 1019
    const val CROSS_DEVICE = 1020
    const val PAYMENT_SETTINGS_UPDATE = 1022
    const val AYCE_CONFIG_UPDATE = 1024
    const val HAPPY_HOUR_UPDATE = 1060
    const val SPEND_FREE_UPDATE = 1061

    @JvmStatic
    fun getMessageCodeList(): List<Int> = listOf(
        MENU_UPDATE, SHOP_SETTINGS_UPDATE, ORDER_UPDATE, LANGUAGE_UPDATE, CROSS_DEVICE,
        PAYMENT_SETTINGS_UPDATE, AYCE_CONFIG_UPDATE, HAPPY_HOUR_UPDATE, SPEND_FREE_UPDATE,
    )
}
