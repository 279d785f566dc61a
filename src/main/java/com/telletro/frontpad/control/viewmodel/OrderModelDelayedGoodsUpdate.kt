/*
 * Waits one second, then passes each saved goods spec to model.updateGoodsSpec in list order.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.GoodsSpecInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 延迟 1 秒后按移除前的商品规格逐个更新
 */
internal class OrderModelDelayedGoodsUpdate(
    private val goodsListBeforeRemove: List<GoodsSpecInfo>,
    private val model: OrderModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If the calling coroutine is cancelled during this wait, no spec is updated.
        delay(1000)
        goodsListBeforeRemove.forEach { goodsSpecInfo ->
            model.updateGoodsSpec(goodsSpecInfo)
        }
    }
}
