/*
 * Defines integer error codes beside a source-only annotation, so the annotation makes no runtime
 * check. NORMAL is 16, and each failure code counts up from ERROR_CONNECTION at 17.
 */
package com.telletro.frontpad.ui.state

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FILE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class ErrorCode {
    companion object {
        const val NORMAL = 16
        const val ERROR_CONNECTION = NORMAL + 1
        const val ERROR_GET_TOP_MENU = ERROR_CONNECTION + 1
        /**
         * Offsets are taken from ERROR_CONNECTION, so this is 19, and GET_LANGUAGES reaches 25.
         */
        const val ERROR_GET_CATEGORY = ERROR_CONNECTION + 2
        const val ERROR_GET_TAG = ERROR_CONNECTION + 3
        const val ERROR_GET_TIP_CONFIG = ERROR_CONNECTION + 4
        const val ERROR_QUERY_DINNER_TABLE = ERROR_CONNECTION + 5
        const val ERROR_UPDATE_PAY_DEVICE = ERROR_CONNECTION + 6
        const val ERROR_GET_MERCHANT_SHOP = ERROR_CONNECTION + 7
        const val ERROR_GET_LANGUAGES = ERROR_CONNECTION + 8
        /**
         * This resolves to 32, so 26 through 31 are not assigned here.
         */
        const val ERROR_GET_AYCE_CONFIG = ERROR_CONNECTION + 15
    }
}
