/*
 * Bit flags for which order styles the UI shows: PickUp is 2, DineIn is 4 and All is 6. The
 * source-retention IntDef lets lint check Int values passed where the annotation is used.
 */
package com.telletro.frontpad.data.constants

import androidx.annotation.IntDef

@IntDef(value = [OrderStyle.PickUp, OrderStyle.DineIn, OrderStyle.All])
//ui界面 更改展示
@Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER
)
@Retention(AnnotationRetention.SOURCE)
annotation class OrderStyle {
    companion object {
        const val PickUp = 1 shl 1

        const val DineIn = 1 shl 2

        const val All = PickUp or DineIn


        /**
         * These tests check single bits, so All (6) passes both of them.
         */
        fun supportEatIn(style: Int): Boolean {
            return (style and DineIn) > 0
        }

        fun supportTakeAway(style: Int): Boolean {
            return (style and PickUp) > 0
        }

        /**
         * Requires an exact match, so 6 returns true, while 2 or 4 alone return false.
         */
        fun supportAll(style: Int): Boolean {
            return style == All
        }
    }
}
