/*
 * Groups one menu's types with a mixed list of item holders, and acts only on the entries that are
 * Goods: resetting their specs, finding one by goods id, or visiting each spec.
 */
package com.telletro.frontpad.data.entity

import com.telletro.frontpad.ui.widget.ItemHolder

class GoodsInfoWrapper(
    val menuId: String = "",
    val types: List<Type> = listOf(),
    val goodsList: List<ItemHolder> = listOf(),
) {
    fun reset() {
        goodsList.forEach {
            if (it is Goods) {
                it.goodsSpec.reset()
            }
        }
    }

    fun findGoods(goodsId: String): Goods? {
        return goodsList.firstOrNull { it is Goods && it.goodsSpec.goodsEntity.goodsId == goodsId } as? Goods
    }

    fun forEachGoodsSpec(block: (GoodsSpecInfo) -> Unit) {
        goodsList.forEach {
            if (it is Goods) {
                block(it.goodsSpec)
            }
        }
    }
}
