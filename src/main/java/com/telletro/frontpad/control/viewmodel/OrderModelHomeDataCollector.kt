package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.Goods
import com.telletro.frontpad.data.entity.OrderHomeDataWrapper

import kotlinx.coroutines.flow.FlowCollector

internal class OrderModelHomeDataCollector(
    private val model: OrderModel
) : FlowCollector<OrderHomeDataWrapper> {

    /**
     * Applies happy hour pricing to every Goods spec before publishing, so observers of
     * _orderHomeDataState see already-adjusted specs; cart goods no longer in it are then dropped.
     */
    override suspend fun emit(value: OrderHomeDataWrapper) {
        value.pageList.forEach { goodsMap ->
            goodsMap.goodsList.forEach {
                // Page entries that are not Goods are skipped and published unchanged.
                if (it is Goods) {
                    model.useHappyHour(it.goodsSpec)
                }
            }
        }
        model._orderHomeDataState.emit(value)
        model.filterShoppingCart()
    }
}
