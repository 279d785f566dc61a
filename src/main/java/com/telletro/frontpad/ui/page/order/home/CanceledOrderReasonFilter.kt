/*
 * Predicate that accepts an order only when its short status equals 10, and rejects every other
 * status.
 */
package com.telletro.frontpad.ui.page.order.home

import com.evrivex.clientlib.entity.OrderSplitCustomerEntity

internal object CanceledOrderReasonFilter : (OrderSplitCustomerEntity) -> Boolean {
    override fun invoke(order: OrderSplitCustomerEntity): Boolean {
        return order.status == 10.toShort()
    }
}
