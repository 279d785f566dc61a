/*
 * Composable lazy-list item that takes the upsell meal at index from the shared state and renders
 * it with UpsellGridItem.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.data.entity.online.OnlineMealVO

@Composable
fun LazyItemScope.LayoutUpsellItem(
    index: Int,
    orderModel: OrderModel,
    upsellItems: State<List<OnlineMealVO>>,
) {
    val goods = upsellItems.value[index]
    UpsellGridItem(goods, orderModel)
}
