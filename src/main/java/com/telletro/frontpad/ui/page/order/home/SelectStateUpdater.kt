/*
 * Callback that writes each OrderGoodsState it receives into selectState, overwriting the previous
 * value.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState

import com.telletro.frontpad.ui.state.OrderGoodsState

internal class SelectStateUpdater(
    private val selectState: MutableState<OrderGoodsState>
) : (OrderGoodsState) -> Unit {
    override fun invoke(it: OrderGoodsState) {
        selectState.value = it
    }

}
