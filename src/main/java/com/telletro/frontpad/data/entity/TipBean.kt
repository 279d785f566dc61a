/*
 * Describes one tip option; the type defaults to Custom, while percentage and tipPrice stay
 * mutable.
 */
package com.telletro.frontpad.data.entity

data class TipBean(
    val tipName: String,
    val type: TipType = TipType.Custom,
    var percentage: Int = 0,
    var tipPrice: String = "0.00"
) {
    fun isCustom() = type == TipType.Custom

    fun isNo() = type == TipType.NoTip
}
