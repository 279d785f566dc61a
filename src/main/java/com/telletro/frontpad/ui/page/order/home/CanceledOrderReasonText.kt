package com.telletro.frontpad.ui.page.order.home

import com.evrivex.clientlib.entity.OrderSplitCustomerEntity

internal object CanceledOrderReasonText : (OrderSplitCustomerEntity) -> String? {
    override fun invoke(order: OrderSplitCustomerEntity): String? {
        // Prefer the back note; fall back to the order note when it is blank
        return order.backNote?.takeIf { it.isNotBlank() } ?: order.note?.takeIf { it.isNotBlank() }
    }
}
