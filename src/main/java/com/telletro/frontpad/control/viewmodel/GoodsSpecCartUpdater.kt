/*
 * Rebuilds a goods spec's cart count from the cart. invoke finds each cart entry with the spec's
 * goodsId and passes that entry's count and remaining stock to addCount.
 */
package com.telletro.frontpad.control.viewmodel

import com.telletro.frontpad.data.entity.GoodsSpecInfo

internal class GoodsSpecCartUpdater(
    private val cartList: List<GoodsSpecInfo>
) : Function1<GoodsSpecInfo, Unit> {

    override fun invoke(specInfo: GoodsSpecInfo) {
        cartList.forEach { cartGoods ->
            //找到指定购物车中的商品
            if (cartGoods.goodsEntity.goodsId == specInfo.goodsEntity.goodsId) {
                // Runs once per matching entry, so every SKU of one goods feeds the same spec.
                specInfo.addCount(cartGoods.count, cartGoods.remainStockNum)
            }
        }
    }
}
