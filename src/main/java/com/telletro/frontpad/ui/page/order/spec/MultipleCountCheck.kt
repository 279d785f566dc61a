/*
 * Tells whether the spec count held in state is above 1, reading the current value on each call.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.GoodsSpecInfo

private class MultipleCountCheck(
    private val goodsSpecInfo: MutableState<GoodsSpecInfo>
) : () -> Boolean {

    override fun invoke(): Boolean {
        return goodsSpecInfo.value.count > 1
    }

}
