package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.ui.state.OrderGoodsState

private class SelectStateUpdater(private val selectState: MutableState<OrderGoodsState>) : (OrderGoodsState) -> Unit {
    override fun invoke(state: OrderGoodsState) {
        // Replaces the whole state value with the one received.
        selectState.value = state
    }
}
